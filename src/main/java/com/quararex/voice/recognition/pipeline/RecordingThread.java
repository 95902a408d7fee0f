/*
 * Captures 16-bit mono microphone audio in 640-byte chunks and hands each chunk to the shared
 * AudioBuffer, for the RecognitionThread it creates and starts. Along the way it can save the
 * audio as a PCM or AMR file, and it computes a volume level for the listener and an optional
 * VolumeView. A caller ends capture with requestStop, which also passes the finish code to the
 * recognition thread. The finally block then marks the buffer ended so that thread can drain what
 * remains and finish.
 */
package com.quararex.voice.recognition.pipeline;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.quararex.amrencode.amrEncode;
import com.quararex.function.AsrLibConfig;
import com.quararex.function.SndaError;
import com.quararex.voice.recognition.listener.RecognitionEventListener;
import com.quararex.voice.recognition.ui.VolumeView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class RecordingThread extends Thread {
	private int samplingRate;
	private static int channelCfg = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int fmtCfg = AudioFormat.ENCODING_PCM_16BIT;
	private int recordingBufferSize;
	private File outFile;
	private AudioBuffer audioBuffer = null;
	/**
	 * True means stop was requested: the capture loop runs only while it is false. It is volatile
	 * because requestStop sets it from another thread.
	 */
	private volatile boolean isRecording = false;
	private AudioRecord audioRecorder = null;
	private float volumeLevel = 0;
	private RecognitionThread recognitionThread = null;
	private VolumeView volumeView = null;
	private RecognitionEventListener listener = null;
	private AsrLibConfig config;
	private amrEncode samramEncodeObj = null;

	/**
	 * Creates the recording directory if missing and builds the RecognitionThread around the same
	 * buffer, config and result list, but does not start it.
	 */
	public RecordingThread(RecognitionEventListener l, Context context,
			AudioBuffer buffer, AsrLibConfig config, ArrayList list,
			VolumeView volView) throws FileNotFoundException, SndaError {
		this.listener = l;
		this.config = config;
		samplingRate = this.config.getSampleRate();
		outFile = new File(this.config.getRecordDirectory());
		if (outFile != null && !outFile.exists())
			outFile.mkdirs();
		this.audioBuffer = buffer;
		this.volumeView = volView;
		this.recognitionThread = new RecognitionThread(listener, audioBuffer,
				this.config, list);
	}

	/**
	 * Setting the flag ends the capture loop after the current read. code becomes the recognition
	 * thread's finishCode, where 0 takes the normal stop path and 1 cancels.
	 */
	public final void requestStop(boolean isCancel, int code) {
		this.isRecording = true;
		if (this.recognitionThread != null) {
			this.recognitionThread.finishCode = code;
		}
	}

	public final boolean isStopRequested() {
		return this.isRecording;
	}

	@Override
	public final void run() {
		super.run();
		FileOutputStream target = null;
		BufferedOutputStream outStream = null; // 输出PCM文件的缓冲流
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 输出PCM数据的字节流
		long startTime = 0;

		long encoderHandler = 0;
		if (this.config.getAudioFormat().equals("amr")) {
			System.out.println("amr encode init in...");
			samramEncodeObj = new amrEncode();
			encoderHandler = samramEncodeObj.init();
		}
		// smallest AudioRecord buffer size to use
		int bufferSize = 6400;

		// Cleared at the start of run, so a stop requested before this point does not end capture.
		this.isRecording = false;

		if (this.recognitionThread != null) {
			// The recognizer starts before the microphone opens; it keeps polling the buffer until
			// audio arrives.
			this.recognitionThread.start();
		}

		// 获取缓冲区大小
		this.recordingBufferSize = AudioRecord.getMinBufferSize(samplingRate,
				channelCfg, fmtCfg);
		System.out.println("bufferSize = " + this.recordingBufferSize);
		// Uses the larger of 6400 and the platform minimum, e.g. a minimum of 1280 gives 6400. A
		// negative error value from getMinBufferSize also leaves 6400.
		bufferSize = ((bufferSize < this.recordingBufferSize) ? this.recordingBufferSize
				: bufferSize);
		System.out.println("ref_len = " + bufferSize);
		try {
			// 创建AudioRecord对象
			audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					samplingRate, channelCfg, fmtCfg, bufferSize);

			// A recorder that fails to initialize reports error (10,1) and skips capture; the
			// finally block still marks the buffer ended.
			if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
				listener.onError(new SndaError(10, 1));
			} else {
				startTime = System.currentTimeMillis();

				if (this.config.getSaveRecording().equals("yes")) {
					File outFile2 = new File(outFile, startTime + "."
							+ this.config.getAudioFormat());
					target = new FileOutputStream(outFile2);
					// 创建带缓冲的输出流
					if (this.config.getAudioFormat().equals("pcm")) {
						outStream = new BufferedOutputStream(target);
					} else if (this.config.getAudioFormat().equals("amr")) {
						System.out.println("amr encode add head in...");
						// AMR files get this text header first, then each encoded frame is
						// appended with its returned length.
						byte[] head = new byte[] { '#', '!', 'A', 'M', 'R', '-',
								'W', 'B', '\n' };
						target.write(head);
						target.flush();
					}
				}

				// 640 bytes holds 320 16-bit samples per read and per queued chunk.
				byte[] buffer = new byte[640];
				byte[] encodeBuffer = new byte[640];
				audioRecorder.startRecording();

				while (!isRecording) {
					// 读取当前的audioRecorder中的音频数据到数组
					int bufferReadResult = audioRecorder.read(buffer, 0,
							buffer.length);
					if (bufferReadResult > 0) {
						// 将读取到的数据写到输出流
						if (this.config.getSaveRecording().equals("yes")) {
							if (this.config.getAudioFormat().equals("pcm")) {
								outStream.write(buffer, 0, bufferReadResult);
								outStream.flush();
							} else if (this.config.getAudioFormat().equals(
									"amr")) {
								System.out.println("encode start...");
								int len = samramEncodeObj.encode(
										encoderHandler, 8, buffer,
										encodeBuffer, 0);
								Log.e("", "len:" + bufferReadResult
										+ ";encodeLength:" + len);
								System.out.println("encode end...");
								target.write(encodeBuffer, 0, len);
								target.flush();

							}
						}
						baos.write(buffer, 0, bufferReadResult);
						// toByteArray returns a new array, so the chunk queued for recognition is
						// not changed when buffer is overwritten by the next read.
						audioBuffer.put(baos.toByteArray());
						baos.reset();
						float v = 0;
						// Sums sample magnitudes from little-endian byte pairs, folding values at
						// or above 32768 (negative samples) back as 65535 minus the value.
						for (int i = 0; i < bufferReadResult; i += 2) {
							int max = 0;
							max = buffer[i] & 0xFF | (buffer[i + 1] & 0xFF) << 8;
							if (max >= 32768) {
								max = 65535 - max;
							}
							v += Math.abs(max);
						}
						// Scales the mean magnitude toward 0..1 before clamping. For 640 bytes
						// with every magnitude 4096, the sum 1,310,720 times 2 over 640 is 4096,
						// over 32768 is 0.125, and times 8 gives exactly 1.
						v = 2 * v / (float) (bufferReadResult) / (float) 32768 * 8;// 因子
						if (v > 1) {
							volumeLevel = 1;
						} else {
							volumeLevel = v;
						}
						if (listener != null) {
							listener.onVolumeChanged(volumeLevel);
						}
						// The view receives the unclamped value v, while the listener gets the
						// clamped level.
						if (this.volumeView != null) {
							this.volumeView.setVolumeValue(v);
							this.volumeView.postInvalidate();
						}
					}
				}
			}
		} catch (IllegalArgumentException e) {
			// Bad AudioRecord parameters report the same error as a failed initialization.
			listener.onError(new SndaError(10, 1));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			listener.onError(new SndaError(11, 1));
		} catch (IOException e) {
			listener.onError(new SndaError(11, 1));
		} finally {
			// Marking the end lets the recognition thread leave its loop once the remaining chunks
			// are consumed.
			this.audioBuffer.markEnd();
			if ((this.audioRecorder != null)
					&& (this.audioRecorder.getState() != AudioRecord.STATE_UNINITIALIZED)) {
				this.audioRecorder.stop();
				this.audioRecorder.release();
				this.audioRecorder = null;
			}
			try {
				baos.close();
				if (outStream != null)
					outStream.close();
				if (target != null)
					target.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The encoder handle is released here whether or not any frames were written.
			if (samramEncodeObj != null) {
				samramEncodeObj.release(encoderHandler);
			}
		}

	}
}
