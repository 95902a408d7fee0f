/*
 * Records microphone PCM on its own thread and streams it to MainProcess's local handler as
 * numbered short[] packets. The constructor picks the channels and derives a network code from the
 * audio source or the phone network. It lets SampleRateUtil choose the sample rate, then opens the
 * AudioRecord, falling back from 16000 to 8000 Hz if needed. run() starts recording, signals start
 * and end, and sends message 4 for each read until MainProcess reports voice end or sampleRate ×
 * 30 samples have accumulated; the last packet carries a negative index. Errors go out as message
 * 7, after which reset() drops the handler and MainProcess, which ends the read loop.
 */
package com.evrovan.speech.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evrovan.speech.framework.MainProcess;
import com.evrovan.speech.utils.AudioConfig;
import com.evrovan.speech.utils.SampleRateUtil;

public class AudioCaptureTask implements Runnable {

	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;	
	private NetworkInfoHelper networkHelper; 

	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int sampleRate = 16000;    //采样率16k
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT; //音频编码

	private AudioRecord audioRecord;

	private Handler handler;
	private MainProcess mainProcess;

	/**
	 * Reused for every read; run() copies each read into a fresh array before posting it, so a
	 * queued packet is not overwritten by the next read.
	 */
	private short[] audioBuffer;
	private int readLength;
	private int audioSource;

	private int minBufferSize;
	private boolean initialized = false;
	private boolean released=false;

	public AudioCaptureTask(int audioSource, TelephonyManager telephonyManager,
			boolean isMono,MainProcess mainProcess, ConnectivityManager connectivityManager) {
		this.audioSource = audioSource;
		this.telephonyManager = telephonyManager;
		this.connectivityManager=connectivityManager;
		networkHelper=new NetworkInfoHelper(this.telephonyManager, this.connectivityManager);

		this.mainProcess = mainProcess;
		this.handler = mainProcess.getmLocalHandler();		

	if (!isMono) {
			// 立体声
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}
		// Source 1 (MediaRecorder.AudioSource.MIC) maps to 2 and source 2 maps to 3; any other
		// source asks NetworkInfoHelper for a code from the phone's network type.
		int networkCode = 1;
		if (this.audioSource == MediaRecorder.AudioSource.MIC) {
			networkCode = 2;
		} else if (this.audioSource == 2) {
			networkCode = 3;
		}else{
		   networkCode = networkHelper.getNetworkTypeCode();
		}	    
		 String netType=networkHelper.getNetTypeName();
		 mainProcess.setNetType(netType);
	     // getNetTypeCode turns the name into a tier from -1 to 3 (e.g. "mobile-13" gives 3), and
	     // that tier is what MainProcess stores as its read timeout.
	     int readLimit = networkHelper.getNetTypeCode(netType);
	     mainProcess.setReadTimeout(readLimit);
		sampleRate = SampleRateUtil.getSampleRate(networkCode);
		initialized = initAudioRecord();

		// Checked after initAudioRecord, because that call may have lowered 16000 to 8000; any
		// other rate leaves the MainProcess flag untouched.
		if (sampleRate == 16000) {
			mainProcess.setmSampleRateSet(1);
		} else if (sampleRate == 8000) {
			mainProcess.setmSampleRateSet(0);
		}
	}
	
	/**
	 * Posts message 7 with arg1 3 and the audio code in arg2, logging it first while mainProcess
	 * is still set, then calls reset() so that later sends and the read loop stop. Does nothing
	 * when the handler or MainProcess is gone or its thread isn't running.
	 */
	private void sendErrorMessage(int audioErrorCode) {
		if (handler != null && mainProcess != null&&mainProcess.isThreadRunning()) {
			Message msg = handler.obtainMessage(7);
			msg.arg1 =3;
			msg.arg2=audioErrorCode;
			
			AudioConfig.logEvent(AudioConfig.logKey, msg.arg1, mainProcess.getImeiNo(),  mainProcess.getStartTime(),0,"audioErrorCode="+msg.arg2);
			
			msg.sendToTarget();
			reset();
		}
	}
	
	/**
	 * Opens a fresh AudioRecord at sampleRate. Returns false on rate 0, on a buffer size the
	 * platform rejects at both 16000 and 8000, or on a recorder that won't initialize. The
	 * recorder always uses the MIC source; audioSource only steers the rate choice.
	 */
	private boolean initAudioRecord(){
		boolean canStart = false;
		releaseAudioRecord();
		if (sampleRate == 0) return false;
		try{
			minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			if(minBufferSize <= 0){
				// 16k不可用时退回8k
				if (sampleRate == 16000){
	    			sampleRate = 8000;
	    			minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
	    			if(minBufferSize <= 0){
						return false;
					}
				}else{
					return false;
				}
			}

			// Buffer floor of 4096 bytes; e.g. a reported minimum of 1280 becomes 4096, and the
			// short buffer below then holds 2048 samples.
			if (minBufferSize < 4096){
				minBufferSize = 4096;
			}
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, minBufferSize);
			if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED){
				if (sampleRate == 16000){
	    			releaseAudioRecord();
	    			sampleRate = 8000;
	    			// The retry at 8000 Hz keeps the buffer size computed for 16000.
	    			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, minBufferSize);
	    			if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED){
						return false;
					}
				}else{
					return false;
				}
			}

			// Two bytes per 16-bit sample, so the short buffer covers exactly minBufferSize bytes.
			audioBuffer = new short[minBufferSize / 2];
    		canStart = true;
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			canStart = false;
		}

		return canStart;
	}
	
	/**
	 * If MainProcess already reports voice end, message 7 goes out instead of start message 1;
	 * sendEndMessage does the same with message 2.
	 */
	private void sendStartMessage() {
		if (handler != null && mainProcess != null&&mainProcess.isThreadRunning()) {
			if(mainProcess.getVoiceEnd()){
				handler.obtainMessage(7).sendToTarget();	
			}else{
			  handler.obtainMessage(1).sendToTarget();
			}    		
		}
	}

	private void sendEndMessage() {
		if (handler != null && mainProcess != null&&mainProcess.isThreadRunning()) {
			if(mainProcess.getVoiceEnd()){
				handler.obtainMessage(7).sendToTarget();		
			}else{
			  handler.obtainMessage(2).sendToTarget();
			}
		}
	}
    
	public void  releaseAudioRecord(){
		if (audioRecord != null){
			try {
				audioRecord.release();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Nulling the field makes repeated calls, such as reset() after sendErrorMessage, do
			// nothing.
			audioRecord = null;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Clears the references the loop and the senders test, so no further messages are posted and
	 * the recording loop exits.
	 */
	public void reset() {
		releaseAudioRecord();
		mainProcess = null;
		handler = null;
		telephonyManager = null;
    	networkHelper=null; 
	}

	@Override
	public void run() {
		// An init failure is reported as -100 and the recorder is released before returning.
		if(!initialized&&handler!=null){			
			sendErrorMessage(-100);
			releaseAudioRecord();
			return;
		}
		try {
		  audioRecord.startRecording();
		}catch (IllegalStateException e) {
			e.printStackTrace();
			// When this error is delivered it resets the task, leaving mainProcess null, so the
			// read loop below is skipped.
			sendErrorMessage(-101);
		}
		sendStartMessage();
		sendEndMessage();

		int index = 0;
		int len = 0;
		short[] buffer = null;
		while (mainProcess != null && audioBuffer != null && !mainProcess.getVoiceEnd()) {

			// read returns a sample count or a negative error code; anything outside 1 to the
			// buffer length ends the loop with error -100.
			readLength = audioRecord.read(audioBuffer, 0, audioBuffer.length );
			if (audioBuffer != null && readLength > 0 && readLength <= audioBuffer.length ) {
				buffer = new short[readLength];
				System.arraycopy(audioBuffer, 0, buffer, 0, readLength);		
				++index;
				if (handler == null) {
					break;
				}
				Message msg = handler.obtainMessage(4);
				msg.arg1 = index;
				msg.arg2 = readLength;
				msg.obj = buffer;
				len += readLength;
				
				if(mainProcess==null){
					break;
				}
				// 录音长度上限，负的序号表示最后一包
				if (len >= (sampleRate * 30)) {
					// len counts samples across all packets, so at 16000 Hz the cap is 480000
					// samples, 30 seconds of mono. With 2048-sample reads, packet 235 is the first
					// to reach it and goes out as arg1 -235.
					mainProcess.stopListening();
					msg.arg1 = -(msg.arg1);
					msg.sendToTarget();
					break;
				} else if (mainProcess.getVoiceEnd()) {
					// Voice end seen after this read: the packet is still sent, negated to mark it
					// as the last.
					if (msg.arg1 > 0) {
						msg.arg1 = -(msg.arg1);
					}
					msg.sendToTarget();
					break;
				} else {
					msg.sendToTarget();
				}
			}else{
				sendErrorMessage(-100);
				break;
			}
		}
        reset();
	}
}
