/*
 * Runs one recognition session on its own thread. It sets up the native client, feeds it audio
 * chunks polled from the shared AudioBuffer, and turns what the client returns into SndaResult
 * entries in the caller's list, plus listener messages and errors. run first initializes and
 * starts the client, then loops until the buffer is marked ended and drained or the client reports
 * an error or timeout. It finally either stops the client to collect the last result or cancels
 * it, depending on finishCode. finishCode is public so the recording side can set it while this
 * thread runs; it starts at 0, so an unrequested end takes the normal stop path.
 */
package com.quararex.voice.recognition.pipeline;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.quararex.function.AsrLibConfig;
import com.quararex.function.SndaError;
import com.quararex.function.SndaResult;
import com.quararex.sdkconfig.SdkVersion;
import com.quararex.vii.nativeAsrClient;
import com.quararex.voice.recognition.listener.RecognitionEventListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecognitionThread extends Thread {
	private AsrLibConfig config;
	private nativeAsrClient asrClient = null;
	/**
	 * Caller-supplied list; this thread only appends SndaResult objects to it, from both partial
	 * and final results.
	 */
	private ArrayList results = null;
	/**
	 * Ends the polling loop in run; it is set on a failed start or once the buffer is ended and
	 * empty.
	 */
	private boolean done;
	private int statusCode = 0;
	// 0 finishes the session normally, cancelCode cancels it
	public int finishCode;
	private int cancelCode = 1;
	private AudioBuffer audioBuffer;
	/**
	 * Becomes true only after start succeeds; release at the end of run is called only when it is
	 * set.
	 */
	private boolean initialized = false;
	private RecognitionEventListener listener = null;

	public RecognitionThread(RecognitionEventListener l, AudioBuffer buffer,
			AsrLibConfig config, ArrayList list) {
		this.listener = l;
		this.audioBuffer = buffer;
		this.results = list;
		this.config = config;
	}

	/**
	 * Appends one SndaResult per sentence from the JSON text, joining the sentence's words with no
	 * separator and taking its start and end times from the time stamps. It returns true if at
	 * least one sentence was added, and false for empty or null input. A missing key throws
	 * JSONException to the caller.
	 */
	private boolean parseResult(String result) throws JSONException {
		if (SdkVersion.enabled)
			System.out.println("json result is " + result);
		if (!TextUtils.isEmpty(result)) {
			JSONObject jsonobj = new JSONObject(result);
			JSONArray sentencesArr = jsonobj.optJSONArray("sentences");
			String sentcoun = jsonobj.getString("sentence_number");
			int sentcounNumber = Integer.valueOf(sentcoun);
			if (SdkVersion.enabled)
				System.out.println("sentence_number is " + sentcounNumber);
			boolean has_result_back = false;
			int sentence_num = 0;
			// Walks sentences in order while counting down sentence_number, so the count must not
			// exceed the array length or getJSONObject throws.
			while (sentcounNumber > 0) {
				JSONObject sentence_obj = sentencesArr
						.getJSONObject(sentence_num);
				String end_time_stamp = sentence_obj
						.getString("end_time_stamp");
				String start_time_stamp = sentence_obj.getString("time_stamp");
				JSONArray words_arr = sentence_obj.getJSONArray("words");

				// Keeps the text before the first comma and drops its first character, e.g.
				// "[120,340]" becomes "120", which is then parsed as the start time.
				String starttime_stamp = start_time_stamp.split(",")[0]
						.substring(1);
				int words_number = sentence_obj.getInt("words_in_sentence");
				if (SdkVersion.enabled)
					System.out.println("words_number is " + words_number);
				StringBuilder text = new StringBuilder();
				if (words_number != 0) {
					for (int word_num = 0; word_num < words_number; word_num++) {
						String word = words_arr.getString(word_num);
						if (SdkVersion.enabled)
							System.out.println("word is " + word);
						text.append(word);
					}
					if (SdkVersion.enabled) {
						System.out.println("text is " + text);
						System.out.println("endtime_stamp in setences is "
								+ end_time_stamp);
						System.out.println("starttime_stamp in setences is "
								+ starttime_stamp);
					}
					SndaResult Sndaresult = new SndaResult(text.toString(),
							Integer.valueOf(starttime_stamp),
							Integer.valueOf(end_time_stamp));
					this.results.add(Sndaresult);
				} else {
					// A sentence with no words stops parsing, so later sentences are not added
					// even if the count says more remain.
					break;
				}
				has_result_back = true;
				sentence_num++;
				sentcounNumber--;
			}

			return has_result_back;
		}

		return false;
	}

	/**
	 * Returns the host's address as text, or an empty string if lookup fails. On failure it
	 * reports error (2,0) only when finishCode is neither 0 nor 1, while run reports it in exactly
	 * those two cases. With a listener set, a failed lookup therefore yields one error report
	 * unless finishCode changes between the checks.
	 */
	private String resolveIpAddress(String hostname) {
		String ip = "";
		System.out.println("getIpAddressByDomain in...");
		try {
			InetAddress address = InetAddress.getByName(hostname);
			System.out.println("ip address  is " + address.getHostAddress());
			ip = address.getHostAddress();
		} catch (UnknownHostException e) {
			System.out.println(e.toString());
			e.printStackTrace();
			if ((finishCode == 0) || (finishCode == 1)) {
				return ip;
			}
			if (listener != null) {
				listener.onError(new SndaError(2, 0));
			}
		}
		System.out.println("getIpAddressByDomain out...");
		return ip;
	}

	@Override
	public final void run() {
		if (!initialized) {
			System.out.println("nac init in.... ");
			asrClient = new nativeAsrClient();
			String eth_ip = new String("");
			// A non-empty getGrammar value is used directly as the client address and skips the
			// lookup.
			if (!TextUtils.isEmpty(config.getGrammar())) {
				eth_ip = config.getGrammar();
			} else {
				// resolve the default server once and end the session if no address is obtained
				eth_ip = resolveIpAddress("asr.example");
				if (TextUtils.isEmpty(eth_ip)) {
					if (((finishCode == 0) || (finishCode == 1)) && (listener != null)) {
						listener.onError(new SndaError(2, 0));
					}
					if ((audioBuffer != null) && (audioBuffer.size() != 0)) {
						audioBuffer.reset();
					}
					// Returns before the native client is initialized, so none of stop, cancel or
					// release runs.
					return;
				}
			}
			// The getVolumeThreshold value goes in as the second init argument, which the log
			// below prints as the client port.
			asrClient.init(eth_ip, config.getVolumeThreshold(), 16000);
			asrClient.setValueString(101, config.getUserId());
			asrClient.setValueString(102, config.getChannels());
			asrClient.setValueString(100, config.getServerAddress());
			asrClient.setValueString(103, Build.MODEL);

			asrClient.setValueInt(0, config.getSilenceTimeout());
			asrClient.setValueInt(1, config.getMaxRecordTime());
			asrClient.setValueInt(2, config.getPartialResultMode());
			asrClient.setValueInt(5, config.getLogLevel());

			asrClient.setValueInt(4, config.getNetTimeout());
			asrClient.setValueInt(8, config.getRetryCount());
			asrClient.setValueInt(9, config.getThreadCount());
			if (SdkVersion.isEnabled())
				System.out.println("client ip is " + eth_ip);
			if (SdkVersion.isEnabled())
				System.out.println("client port is "
						+ (int) config.getVolumeThreshold());
			if (SdkVersion.isEnabled())
				System.out.println("ASR_WAITING_RESULT_TIMEOUT_ID has setted to "
						+ config.getNetTimeout() + " s");
			if (SdkVersion.isEnabled())
				System.out
						.println("ASR_CONNECT_TIMEOUT_ID has setted to "
								+ config.getRetryCount() + " s");
			if (SdkVersion.isEnabled())
				System.out.println("ASR_DATATRANS_TIMEOUT_ID has setted to "
						+ config.getThreadCount() + " s");
			System.out.println("nac.start()... ");
			int res = asrClient.start();
			System.out.println("asrclient start return back value is " + res);
			// Each failing start code reports its own error, then sets finishCode to cancelCode
			// and done, so the loop is skipped and the client is cancelled. initialized stays
			// false, so release is not called.
			if (res == -2) {
				if (listener != null) {
					listener.onError(new SndaError(2, 0));
				}
				finishCode = cancelCode;
				done = true;
			} else if (res == -1) {
				if (listener != null) {
					listener.onError(new SndaError(8, 0));
				}
				finishCode = cancelCode;
				done = true;
			} else if (res == -8) {
				if (listener != null) {
					listener.onError(new SndaError(9, 1));
				}
				finishCode = cancelCode;
				done = true;
			} else {
				initialized = true;
			}
		}
		// Polls continuously; a null chunk falls through to the end-of-input check, so the loop
		// keeps turning until input ends or an error breaks out.
		while (!done) {
			byte[] buf = audioBuffer.poll();
			if (buf != null) {
				int result = asrClient.recognize(buf, buf.length);
				// Client errors -2 and -1 force the cancel path by overwriting finishCode.
				if (result == -2) {
					if (listener != null) {
						listener.onError(new SndaError(2, 0));
					}
					finishCode = cancelCode;
					break;
				}
				if (result == -1) {
					if (listener != null) {
						listener.onError(new SndaError(8, 0));
					}
					finishCode = cancelCode;
					break;
				}

				if (result == 2) {
					// 说明有部分结果返回
					String partial_result = asrClient.getResult();
					if (SdkVersion.enabled)
						System.out.println("partial result = "
								+ partial_result);

					// Log level 1 selects JSON parsing into timed sentences; any other level
					// stores the raw string with -1 for both times.
					if (config.getLogLevel() == 1) {
						try {
							parseResult(partial_result);
						} catch (JSONException e) {
							if (listener != null) {
								listener.onError(new SndaError(4, 0));
							}
						}
					} else {
						SndaResult s = new SndaResult(partial_result, -1, -1);
						this.results.add(s);
					}
					System.out.println("mInitialed = " + initialized);
					// what 3 with flag false signals the listener after interim results were
					// appended to the list.
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = 0;
					if (listener != null) {
						listener.onMessageWithFlag(msg, false);
					}
				} else if (result == -7) {
					// 端点检测超时
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = 0;
					msg.obj = "端点检测超时";
					if (listener != null) {
						listener.onMessage(msg);
					}
					// Timeouts -7 and -6 break without touching finishCode, so with finishCode
					// still 0 the stop path below still fetches the final result.
					break;
				} else if (result == -6) {
					// 录音超时
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = 1;
					msg.obj = "录音时长超时";
					if (listener != null) {
						listener.onMessage(msg);
					}
					break;
				}
			}
			// The session ends normally only once the recorder has marked the buffer ended and
			// every queued chunk has been consumed.
			if (!this.done && audioBuffer.isEnded() && audioBuffer.size() == 0) {
				audioBuffer.reset();
				done = true;
			}
		}
		// finishCode 0 stops the client and collects the final result. stop returning 1 reports
		// error (5,0); any return other than 0 or 1 does nothing more.
		if (finishCode == 0) {
			if (SdkVersion.enabled)
				System.out.println("mFinishCode == CODE_FINISH ");
			int stop_status_ret = asrClient.stop();
			if (stop_status_ret == 1) {
				if (listener != null) {
					listener.onError(new SndaError(5, 0));
				}
			} else if (stop_status_ret == 0) {
				String last_result = asrClient.getResult();
				if (SdkVersion.enabled)
					System.out.println("last result = " + last_result);
				if (config.getLogLevel() == 1) {
					try {
						parseResult(last_result);
					} catch (JSONException e) {
						// A parse failure here does its own cleanup and returns early, skipping
						// the what 4 message.
						if (listener != null) {
							listener.onError(new SndaError(4, 0));
						}
						if ((audioBuffer != null)
								&& (audioBuffer.size() != 0)) {
							audioBuffer.reset();
						}
						if (initialized) {
							asrClient.release();
						}
						return;
					}
				} else {
					SndaResult s = new SndaResult(last_result, -1, -1);
					this.results.add(s);
				}
				// what 4 with flag true signals the listener after the final result was appended.
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = 1;
				if (listener != null) {
					listener.onMessageWithFlag(msg, true);

				}
			}
		} else if (finishCode == cancelCode) {
			if (SdkVersion.enabled)
				System.out.println("mFinishCode == CODE_CANCEL in>>> ");
			asrClient.cancel();
			if (SdkVersion.enabled)
				System.out.println("mFinishCode == CODE_CANCEL out <<< ");
		} else {
			asrClient.cancel();
			if (SdkVersion.enabled)
				System.out.println("mFinishCode == niether in>>> ");
		}
		// Clears leftover audio so the buffer is empty when the thread ends.
		if ((audioBuffer != null) && (audioBuffer.size() != 0)) {
			audioBuffer.reset();
		}
		if (initialized) {
			asrClient.release();
		}

	}
}
