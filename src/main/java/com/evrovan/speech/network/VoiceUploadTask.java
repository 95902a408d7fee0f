/*
 * Uploads one recorded packet to the speech server by HTTP POST and feeds the reply into the
 * shared MainProcess session. run() posts the packet bytes with the session parameters in the
 * query string, and retries on bad status, timeouts and other I/O errors. It then parses the reply
 * into the DecodeSpeech slot at |sequenceNo|-1. Under a lock on MainProcess, the task holding the
 * next wanted packet forwards it and any already-decoded following packets to the handler, so
 * results leave in sequence even when replies arrive out of order. A negative sequenceNo marks the
 * last packet, whose number and HTTP status are recorded in MainProcess.
 */
package com.evrovan.speech.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrovan.speech.framework.MainProcess;
import com.evrovan.speech.utils.AudioConfig;
import com.evrovan.speech.utils.CachedUploadTask;
import com.evrovan.speech.utils.DecodeSpeech;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;

public class VoiceUploadTask implements Runnable {

    private Handler handler;
	private MainProcess mainProcess;
    private int readTimeout;  
	private String imei ;  
	private String typeNo ;  
	private String area ;  
	private String baseNo ;  
	private String startTime ;  
	/**
	 * Negative for the session's last packet; its absolute value is the 1-based packet number.
	 */
	private int sequenceNo ;  
	private int voiceLength ;
    private String resultAmount ; 
	private String cancel ;
	/**
	 * 1 makes run() wait readTimeout milliseconds first, then give up if an HTTP status has been
	 * recorded by then.
	 */
	private int delayFlag;
	private byte[] voiceContent;
    /**
     * When true the upload is sent but a successful reply is neither read nor forwarded, and a bad
     * status left after retries is not reported.
     */
    private boolean noResponse;
	
	public VoiceUploadTask(){		
	}
	
	public VoiceUploadTask(String imei, String typeNo, String area, String baseNo,
			String startTime, int sequenceNo, int voiceLength,
			String resultAmount, String cancel, byte[] voiceContent, boolean noResponse,
			MainProcess mainProcess,int delayFlag) {
		this.mainProcess = mainProcess;		
		this.handler = mainProcess.getmLocalHandler();
	    this.readTimeout=mainProcess.getReadTimeout();
		this.imei = imei;
		this.typeNo = typeNo;
		this.area = area;
		this.baseNo = baseNo;
		this.startTime = startTime;
		this.sequenceNo = sequenceNo;
		this.voiceLength = voiceLength;
		this.resultAmount = resultAmount;
		this.cancel = cancel;
		this.voiceContent = voiceContent;
		this.delayFlag = delayFlag;
		this.noResponse = noResponse;
	}
	
	// Reads an InputStream and converts it to a String.
	private String readStream(InputStream stream, String encoding)
			throws IOException {
		StringBuilder rs = new StringBuilder();
		InputStreamReader reader = new InputStreamReader(stream, encoding);
		char[] buffer = new char[2600];
		int length = 0;
		// Reads up to 2600 chars at a time until end of stream; the reader is closed only when
		// reading completes normally.
		while ((length = reader.read(buffer)) != -1) {
			rs.append(buffer, 0, length);
		}
		reader.close();
		return rs.toString();
	}

	private HttpURLConnection openConnection(URL url, int currentSequenceNo)
			throws IOException {

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");

		conn.setConnectTimeout(20000);
		// The last packet gets a fixed 20-second read timeout; others use the read timeout
		// MainProcess held when this task was built.
		if(currentSequenceNo<0){
			conn.setReadTimeout(20000);
		}else{
	    conn.setReadTimeout(readTimeout);
		}
	    
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(false);
		conn.addRequestProperty("Accept-Charset", "GBK");
		// 不压缩
		conn.addRequestProperty("Accept-Encoding", "identity");

		// 将scookie添加到http头中
		mainProcess.setEncScookie();
		// setEncScookie runs first, so the header carries a value produced for this request.
		conn.addRequestProperty("S-COOKIE", mainProcess.getEncScookie());
		conn.connect(); 
		return conn;
	}
	
	/**
	 * Starts a background CachedUploadTask only on wifi and only when AudioConfig reports at least
	 * 10240 of free space for the log key.
	 */
	private void uploadCachedFile() {
		String netType = mainProcess.getNetType();
		long freeSpace =  AudioConfig.getAvailableSpace(AudioConfig.logKey);
		if (netType != null && netType.equals("wifi") &&
			freeSpace >= 10240L) {
			new Thread(new CachedUploadTask(AudioConfig.logKey, mainProcess)).start();
		}
	}
	
	/**
	 * Message 7 carries the failure code in arg1; as used in this class: 1 read timeout, 4 bad URL
	 * or reply, 7 no final result, 12 protocol error, 13 other I/O error.
	 */
	private void sendErrorMessage(int status) {
		if (handler != null && mainProcess != null && mainProcess.isThreadRunning()) {
			Message msg = handler.obtainMessage(7);
			msg.arg1 = status;
			msg.sendToTarget();
		}
	}

	/**
	 * whichMsg is 9 for a partial result and 6 for the final one.
	 */
	private void sendResultMessage(List resultList, int whichMsg) {
		if (handler != null && mainProcess != null && mainProcess.isThreadRunning()) {
			Message msg = handler.obtainMessage(whichMsg);
			msg.obj = resultList;
			msg.sendToTarget();
		}
	}

	private void sendStatusMessage(int status){
		if (handler != null && mainProcess != null && mainProcess.isThreadRunning()) {
			Message msg = handler.obtainMessage(10);
			msg.arg1 = status;
			msg.sendToTarget();
		}
	}

	@Override
	public void run() {
		// Only the first last-packet task records the final packet number; a nonzero stored value
		// is kept.
		if(this.sequenceNo<0&&mainProcess.getFinalAbsSequenceNo()==0){
			mainProcess.setFinalAbsSequenceNo(Math.abs(this.sequenceNo));
		}		
        
		// A negative voiceLength skips the upload entirely.
		if(voiceLength<0){	
			return;
		}
		
		if (delayFlag == 1) {
			try{
				Thread.sleep(readTimeout);
				// Skips the delayed upload when MainProcess already holds a nonzero HTTP status,
				// which this class records for the last packet.
				if (mainProcess.getHttpStatus() != 0){
					return;
				}
			}catch(InterruptedException e){
				e.printStackTrace();
				return;
			}
		}

		// connCount is shared by HTTP status retries and read timeouts
		int connCount = 0;
		// Generic I/O failures have their own budget: two retries 500 ms apart, then error 13.
		int accessCount=0;
		long accessWaitms = 500;
		// Each pass rebuilds the URL and opens a new connection; the finally block disconnects it
		// whether the pass returns, continues or falls through to a retry.
		while (true) {
			HttpURLConnection conn = null;
			try {
				String url = "http://speech.evrovan.com"
						+ "/index.cgi?" + "imei_no=" + imei + "&type_no=" + typeNo 
						+ "&area=" + area
						+ "&base_no=" + baseNo + "&start_time="
						+ startTime + "&sequence_no=" + sequenceNo
						+ "&voice_length=" + voiceLength 
						+ "&result_amount=" + resultAmount
						+ "&cancel=" + cancel
						+ "&v=" + mainProcess.getApiVersion() 
						+ "&net_type=" + mainProcess.getNetType()
						+ "&uid=" + mainProcess.getUid(); 
				URL serverUrl = new URL(url);
				conn = openConnection(serverUrl,
						this.sequenceNo);

				DataOutputStream out = new DataOutputStream(
						conn.getOutputStream());
				// The body is the literal prefix voice_content= followed by the raw packet bytes,
				// not form-encoded.
				out.writeBytes("voice_content=");
				if (voiceContent != null) {
					out.write(voiceContent);
				}
				out.flush();
				out.close();

				int status = conn.getResponseCode();
				// Only the last packet records its status, which delayed uploads check before
				// sending.
				if(this.sequenceNo<0){
					mainProcess.setHttpStatus(status);
				}				

				if (status == HttpURLConnection.HTTP_OK) {// 如果服务器成功回复数据
					// The status is already recorded, so a no-response upload simply stops on
					// success.
					if (noResponse){
						return;
					}

					InputStream instream = conn.getInputStream();
					String result = readStream(instream, "GBK");
					instream.close();
					// disconnect the connection after getting the data
					conn.disconnect();

					//parse json data to result list
					DecodeSpeech eachCombinedContent[] = mainProcess.getEachCombinedContent();
					// E.g. sequence -5 uses slot 4. Sequence 0 returns in the check below before
					// any indexing, since its offset would be -1. A slot already past NOT_DECODED
					// is left as it is.
					int contentOffSet = Math.abs(this.sequenceNo) - 1;
					// 只处理尚未解析的包
					if(this.sequenceNo==0||eachCombinedContent[contentOffSet].getDecodeStatus()!=DecodeSpeech.NOT_DECODED){
						return;
					}
					
					eachCombinedContent[contentOffSet].parseDecodeSpeech(result);
					// A negative decode status after parsing is reported as error 4, and the
					// packet is not forwarded.
					if (eachCombinedContent[contentOffSet].getDecodeStatus() < 0) { 
						sendErrorMessage(4);
						return;
					}

					// Locks the shared session, so that only one task at a time drains results.
					synchronized (mainProcess) {
						// Only the task whose packet is next in order drains; other tasks leave
						// their parsed slot for it. E.g. with packet 2 wanted and packets 3 and 4
						// already decoded, packet 2's task sends 2, 3 and 4 and leaves 5 wanted.
						if ((contentOffSet + 1) == mainProcess.getWantedAbsSequenceNo()) {
							do {
								int finalAbsSequenceNo = mainProcess.getFinalAbsSequenceNo();
								boolean hasResult = mainProcess.isHasResult();
								// 最后一个包
								if (finalAbsSequenceNo > 0 && contentOffSet == finalAbsSequenceNo - 1) {									
									// The last packet sends message 6 with its results and may
									// start the cached upload. Without results it reports status 7
									// if a partial result went out earlier, else error 7.
									if (eachCombinedContent[contentOffSet].getDecodeStatus() > 1
											&& eachCombinedContent[contentOffSet].getDecodeAmount() > 0) {
										Log.d("Sg","handle result");
										sendResultMessage(eachCombinedContent[contentOffSet].getDecodeContent(), 6);
										uploadCachedFile();
									} else {
										if (hasResult) {
											sendStatusMessage(7);
										} else {
											sendErrorMessage(7);
										}
									}
									break;
								} else if (eachCombinedContent[contentOffSet].getDecodeStatus() > 1
										&& eachCombinedContent[contentOffSet].getDecodeAmount() > 0) {									
									// Records that a partial result was sent, which decides
									// between status 7 and error 7 at the final packet.
									if (!mainProcess.isHasResult()) {
										mainProcess.setHasResult(true);
									}
									sendResultMessage(eachCombinedContent[contentOffSet].getDecodeContent(), 9);	
								}
                           
								// The wanted number advances before the loop test, so if draining
								// stops at an undecoded slot, that packet's own task will find
								// itself next; the test also stops at slot 30.
								contentOffSet += 1;
								mainProcess.setWantedAbsSequenceNo(contentOffSet + 1);
							} while (contentOffSet < 30
									&& eachCombinedContent[contentOffSet].getDecodeStatus() != DecodeSpeech.NOT_DECODED);
						}
					} // end synchronized
					return;
				} else {	
					// Non-200 replies retry through connCount, which timeouts share: two bad
					// statuses and one timeout leave it at 3, so the next failure of either kind
					// ends the task.
					if (connCount < 3) {
						conn.disconnect();
						connCount++;
						continue;
					}
					// Once retries are used up, the failure is logged and reported as message 7
					// with arg1 2, unless noResponse is set.
					if (!noResponse&&handler!=null&&mainProcess!=null&&mainProcess.isThreadRunning()) {
						Message msg=handler.obtainMessage(7);
						msg.arg1=2;
						AudioConfig.logEvent(AudioConfig.logKey, 2 ,imei,startTime,sequenceNo,"status code:"+status+" and send again over 3times");
						msg.sendToTarget();
					}					
					return;
				}
			}catch (MalformedURLException e) {// 异常处理
				e.printStackTrace();
				sendErrorMessage(4);
				return;
			}catch (SocketTimeoutException e) {
				// A timeout retries at once, with no pause, until connCount reaches 3.
				if(connCount>=3){
					e.printStackTrace();
					AudioConfig.logEvent(AudioConfig.logKey, 1,imei,startTime,sequenceNo,e);
					sendErrorMessage(1);
					return;
				}else {
					connCount++;
				}
			}catch (ProtocolException e) {
				e.printStackTrace();
				AudioConfig.logEvent(AudioConfig.logKey, 12,imei,startTime,sequenceNo,e);
				sendErrorMessage(12);
				return;
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				sendErrorMessage(4);
				return;
			} catch (IOException e) {
				// SocketTimeoutException, ProtocolException, MalformedURLException and
				// UnsupportedEncodingException are IOException subclasses caught above, so only
				// other I/O failures reach here.
				if (accessCount >= 2) {
					e.printStackTrace();
					AudioConfig.logEvent(AudioConfig.logKey, 13,imei,startTime,sequenceNo,e);
			        sendErrorMessage(13);
					return;
				} else {
					accessCount++;
					try {
						// An interrupted pause is ignored and the retry goes ahead.
						Thread.sleep(accessWaitms);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
				}
			} catch (JSONException e) {
				// A JSON or number-format failure while handling the reply is reported as error 4.
				e.printStackTrace();
				sendErrorMessage(4);
				return;
			}catch (NumberFormatException e) {
				e.printStackTrace();
				sendErrorMessage(4);
				return;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
