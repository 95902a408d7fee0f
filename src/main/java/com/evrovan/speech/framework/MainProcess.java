/*
 * Runs one speech recognition session on its own Looper thread. run() creates a
 * LocalMessageHandler, hands it to the core, the capture task and the preprocess thread, then
 * posts MSG_START_LISTEN. Most session logic runs in handleLocalMessage on that thread, which
 * routes raw audio, speex bytes, results and errors by message code. Raw frames go to the
 * listener, PocketAPI and the preprocess thread, while speex bytes are cut into 3000-byte packages
 * that become VoiceUploadTask jobs on an 8-thread pool. Final results, errors, cancel and quiet
 * quit each post MSG_QUIT, which tears the tasks down and stops the looper. A negative sequence or
 * package number marks the last chunk throughout.
 */
package com.evrovan.speech.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evrovan.speech.network.AudioCaptureTask;
import com.evrovan.speech.network.NetworkInfoHelper;
import com.evrovan.speech.network.PreprocessThread;
import com.evrovan.speech.network.VoiceUploadTask;
import com.evrovan.speech.pocketapi.PocketAPI;
import com.evrovan.speech.utils.DecodeSpeech;
import com.evrovan.speech.utils.ScookieHelper;
import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainProcess implements Runnable {
    public static final int  MSG_READY_FOR_SPEECH = 1;
    public static final int  MSG_BEGIN_OF_SPEECH = 2;
    public static final int  MSG_START_LISTEN = 0;
    public static final int  MSG_CANCEL_LISTEN = 3;
    public static final int  MSG_RECEIVE_RAW_VOICE = 4;
    public static final int  MSG_RECEIVE_RESULT = 6;
    public static final int  MSG_RECEIVE_SPEEX_VOICE = 5;
    public static final int  MSG_ERROR = 7;
    public static final int  MSG_QUIT = 8;
    public static final int  MSG_RECEIVE_PART_RESULT = 9;
    public static final int  MSG_QUIT_QUIETLY = 10;
	public static final int  MSG_END_OF_SPEECH = 11;
    public static final String TAG_ERROR_NO = "ERROR_NO";
    private static final String TAG = "Main Process";
    /**
     * Stays null when voice is supplied from outside, because initThreads only creates it when
     * isVoiceOutside is false.
     */
    private AudioCaptureTask audioTask = null;
    private String typeNo;
    private String netType;
    private String imeiNo;
    private String area;
    private String baseNo;
    private String startTime;
    private String resultAmount;
    private String cancel;
    /**
     * Count of bytes held in voiceContent from earlier speex messages that did not yet fill a
     * 3000-byte package.
     */
    private int voiceLength;
    private byte[] voiceContent;
    /**
     * Packages cut so far; the last one is sent with its number negated.
     */
    private int packageNum;
    private String uid;
    
    private String encScookie;
    private int mSampleRateSet = 1;
    private PreprocessThread preprocessTask = null;
    private Handler preprocessTaskHandler = null;
    
    private String scookieHead;
    private TelephonyManager tManager;
    private ConnectivityManager mConnectivityManager;
    private Handler mLocalHandler;
    private boolean isThreadRunning;
    private boolean mIsMonoChannel = false;
    private ExecutorService mThreadPool = null;
    private boolean voiceEnd;
    /**
     * Once set, handleLocalMessage drops later raw messages; the speex flag also blocks raw
     * messages.
     */
    private boolean rejectVoiceRawData;
    private boolean rejectVoiceSpeexData;
    private CoreControl mCore = null;
    private boolean isAutoStop;
    private PocketAPI pocketAPI;
    
    private EncryptIMEInterface encInterface = null;
    /**
     * Output buffer for encryptSource; setEncScookie keeps only the returned length.
     */
    private byte[] encScookieBytes =  new byte[1025];
    /**
     * The constructor fills all 30 slots with fresh DecodeSpeech objects before any getter can
     * return the array.
     */
    private DecodeSpeech[] eachCombinedContent = new DecodeSpeech[30]; 
    private boolean audioEnd = false;
    private boolean receiveResult;
    private int httpStatus = 0;
    private int readTimeout = 0;
    private int wantedAbsSequenceNo = 1; 
    private boolean hasResult = false;
    private int finalAbsSequenceNo = 0;
    private int mFrequencySet;
    private int apiVersion;
    private NetworkInfoHelper deviceInfo;
    private Context mContext;
    
    private boolean isVoiceOutside = false; 
/**
 * Called from MSG_QUIT on the looper thread. It resets capture, signals the preprocess thread
 * through endAllTasks, interrupts pool jobs with shutdownNow and destroys the encryption
 * interface. Nulling the fields lets startListening rebuild them through initThreads.
 */
private void destory() {
    	
    	if (audioTask != null) {
    		audioTask.reset();
    		audioTask = null;
    	}
    	if (preprocessTask != null) {
    		endAllTasks();
    		preprocessTask = null;
    	}
    	if (mThreadPool != null) {
    		mThreadPool.shutdownNow();
    		mThreadPool = null;
    	}
    	if (encInterface != null) {
    		encInterface.destroy();
    	}
    }
    
    /**
     * Sets every flag so no further audio is accepted and no result is delivered. It then drops
     * queued what-0 messages (the kind handleReceiveRawData sends raw frames as) and posts a
     * what-1 message to the preprocess thread.
     */
    private void endAllTasks() {
    	voiceEnd = true;
    	rejectVoiceSpeexData = true;
    	rejectVoiceRawData = true;
    	receiveResult = false;
		 if (preprocessTaskHandler != null && preprocessTask.isRunning()) {
			 preprocessTaskHandler.removeMessages(0);
			 if(preprocessTaskHandler.hasMessages(0) == false) 
				 preprocessTaskHandler.obtainMessage(1).sendToTarget();
		 }
	}
    
    /**
     * Despite the name, this is a scaled mean of absolute sample values, not a logarithm. For
     * example, a buffer of all 32767 gives 32767n / (32767 · n · 0.05) = 20, and silence gives 0.
     * An empty buffer divides 0.0 by 0.0 and yields NaN.
     */
    private float getRMSdB(short[] dataBuffer) {
    	double rms = 0;
    	for (short data : dataBuffer) {
    		rms += Math.abs(data);
    	}
    	return (float) (rms / ((double) Short.MAX_VALUE * dataBuffer.length * 0.05));
    }
    
    private void handleBeginOfSpeech() {
    	if (mCore.getRecognizingListener() != null) {
    		mCore.getRecognizingListener().onBeginningOfSpeech();
    	}
    }
    
    /**
     * Clearing receiveResult and removing queued results keeps a late server reply from reaching
     * the listener before MSG_QUIT runs.
     */
    private void handleCancelListen() {
    	receiveResult = false;
    	mLocalHandler.removeMessages(MSG_RECEIVE_RESULT);
    	mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
    	pocketAPI.cancel();
    } 
    
    /**
     * Unlike stopListening, this does not call onEndOfSpeech on the listener.
     */
    private void handleEndOfSpeech(int isAutoFinished){
    	 if(pocketAPI !=null) pocketAPI.stop();
    	if (voiceEnd != true) {
			voiceEnd = true;
		}
    }
    
    /**
     * Every error ends the session: the listener is told first, then MSG_QUIT tears everything
     * down.
     */
    private void handleError(int errorCode) {
    	if (mCore.getRecognizingListener() != null) {
    		mCore.getRecognizingListener().onError(errorCode);
    	}
    	mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget(); 
    } 
    
    /**
     * Runs on the looper thread. While isThreadRunning is false, every message is ignored, so
     * anything still queued after MSG_QUIT is dropped.
     */
    final void handleLocalMessage(Message msg) {
        if (isThreadRunning) {
            switch (msg.what) {
                case MSG_START_LISTEN:
                    handleStartListening();
                    break;
                case MSG_READY_FOR_SPEECH:
                    handleReadyForSpeech();
                    break;
                case MSG_BEGIN_OF_SPEECH:
                    handleBeginOfSpeech(); 
                    break;
                case MSG_CANCEL_LISTEN:
                	handleCancelListen();
                	break;
                case MSG_RECEIVE_SPEEX_VOICE:
                	if (rejectVoiceSpeexData != true) {
                		byte[] speexContent = (byte[]) msg.obj;
                		if (speexContent != null){
                			handleReceiveSpeexData(msg.arg1, speexContent);
                		}
                	}
                	break;
                case MSG_RECEIVE_RAW_VOICE:
                	// Raw frames also stop once speex data is rejected, that is, after the final
                	// package is cut or endAllTasks runs.
                	if(rejectVoiceRawData != true && rejectVoiceSpeexData != true && msg.obj != null) {
                		handleReceiveRawData(msg.arg1, (short[])msg.obj, msg.arg2);
                	}
                	break;
                case MSG_RECEIVE_RESULT:
                	// receiveResult is cleared by cancel and endAllTasks, so a result arriving
                	// afterwards is discarded.
                	if(receiveResult == true) {
                		@SuppressWarnings("unchecked")
						List<String> result = (List<String>)msg.obj;
                		handleReceiveResults(result);
                	}                	
                	break;
                case MSG_RECEIVE_PART_RESULT:
                	{
                		@SuppressWarnings("unchecked")
						List<String> result = (List<String>)msg.obj;
                		handleReceivePartResults(result);
                	}
                	break;
                case MSG_ERROR:
                	handleError(msg.arg1); 
                	break;
                case MSG_QUIT_QUIETLY:
                	handleQuitQuietly(msg.arg1);
					break;
				case MSG_END_OF_SPEECH:
					handleEndOfSpeech(msg.arg1);
					break;
                case MSG_QUIT:
                	// The flag is cleared before teardown so messages posted during destory are
                	// ignored. quit() ends Looper.loop() in run().
                	isThreadRunning = false;
                	destory();
                	Looper.myLooper().quit();
                	break;
                default:
                	break;
            }
        }
	}
    
    private void handleQuitQuietly(int resultCode) {
    	if (mCore.getRecognizingListener() != null) {
    		mCore.getRecognizingListener().onQuitQuietly(resultCode);
    	}
    	mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
    }

  //Start to capture voice
    private void handleReadyForSpeech() {
    	if (mCore.getRecognizingListener() != null) {
            mCore.getRecognizingListener().onReadyForSpeech(null);
    	}
    }
    
    private void handleReceivePartResults(List<String> results) {
    	if (mCore.getRecognizingListener() != null) {
    		mCore.getRecognizingListener().onPartResults(results);
    	}
    }
    
    private void handleReceiveRawData(int sequenceNo, short[] rawData, int sampleRate){
    	Log.d("Sg", "raw data seq " + sequenceNo);
    	// The current frame is still processed, but every later raw message is dropped.
    	if (voiceEnd) rejectVoiceRawData = true;
    	if (mCore.getRecognizingListener() != null) {
			 mCore.getRecognizingListener().onBufferReceived(rawData);
		 }
    	if (mCore.getRecognizingListener() != null) {
    		float rms = getRMSdB(rawData);
    		mCore.getRecognizingListener().onRmsChanged(rms);
    	}
		 if(pocketAPI !=null){
			 pocketAPI.putData(rawData, sampleRate);
			 // A negative sequence number marks the last frame.
			 if(sequenceNo < 0 ) pocketAPI.stop();
		 }
		 else Log.e(TAG, "error!!");
		 if (preprocessTaskHandler != null && preprocessTask.isRunning()) { 		 	
			 Message rawDataMsg = preprocessTaskHandler.obtainMessage(0);
			 // After stop, a positive number is negated so the preprocess thread treats this frame
			 // as the last one; for example, 12 is sent as -12.
			 if(sequenceNo > 0 && voiceEnd) rawDataMsg.arg1 = -sequenceNo;
			 else rawDataMsg.arg1 = sequenceNo;
			 rawDataMsg.obj = rawData;
			 rawDataMsg.sendToTarget();
		 }
    }
    
    private void handleReceiveResults(List<String> results){
    	if (mCore.getRecognizingListener() != null) {
    		mCore.getRecognizingListener().onResults(results);
    	}
    	mLocalHandler.obtainMessage(MSG_QUIT).sendToTarget();
    }
    
    /**
     * Bytes are carried in voiceContent until 3000 are available. For example, with voiceLength
     * 1000 and 4500 new bytes, one package takes 1000 carried plus 2000 new bytes. The remaining
     * 2500 are then carried, or sent at once as a 2500-byte final package when sequenceNo is
     * negative.
     */
    private void handleReceiveSpeexData(int sequenceNo, byte[] speexData) { 
    	if (rejectVoiceSpeexData != true) {
    		int dataLength;
    		boolean lastPiece;
    		int processedBytes = 0;
    		// The loop runs while carried plus unprocessed bytes can fill a whole 3000-byte
    		// package.
    		while (voiceLength + speexData.length - processedBytes >= 3000) {
    			packageNum++;
    			// Package numbers stop at 29; once past it, the loop undoes the increment and cuts
    			// no more.
    			if(packageNum > 29) {
    				packageNum --;
    				break;
    			} 
    			//if last send, make it last content
        		if (packageNum == 29 && sequenceNo > 0) {
        			sequenceNo = 0 - sequenceNo;
        		}
				// The final package is marked last only when exactly 3000 bytes remain, so nothing
				// is left over for the tail step below.
				if (sequenceNo < 0 && voiceLength + speexData.length - processedBytes == 3000) {
            		lastPiece = true;
            	} 
            	else lastPiece = false;
            	if (lastPiece) {
            		rejectVoiceSpeexData = true;
            	}
            	//construct new content of a voice package
    			byte[] newContent;
            	dataLength = 3000;
            	newContent = new byte[dataLength];
            	System.arraycopy(voiceContent, 0, newContent, 0, voiceLength);
            	System.arraycopy(speexData, processedBytes, newContent, voiceLength, dataLength - voiceLength);
            	// Each final package is submitted twice, differing only in the last argument (0
            	// and 1), as the tail step also does.
            	mThreadPool.execute(new VoiceUploadTask(imeiNo, typeNo, area, baseNo, startTime, lastPiece == true ? -packageNum:packageNum, 
            			dataLength, resultAmount, cancel, newContent, false, this, 0));
            	if(lastPiece){
            		mThreadPool.execute(new VoiceUploadTask(imeiNo, typeNo, area, baseNo, startTime, lastPiece == true ? -packageNum:packageNum, 
                			dataLength, resultAmount, cancel, newContent, false, this, 1));
            	}
            	// Only the new bytes consumed by this package count as processed; the carried
            	// bytes were already counted in earlier calls.
            	processedBytes += 3000 - voiceLength;
            	voiceLength = 0;
    		}
    		System.arraycopy(speexData, processedBytes, voiceContent,
					voiceLength, speexData.length - processedBytes);
			voiceLength += speexData.length - processedBytes;
    		// On the final message, any carried bytes become a short last package. The flag stops
    		// later speex data.
    		if (voiceLength != 0 && sequenceNo < 0) {
    			rejectVoiceSpeexData = true;
    			if (voiceLength > 3000) {
    				voiceLength = 3000;
    			}
    			byte[] newContent = new byte[voiceLength];
    			System.arraycopy(voiceContent, 0, newContent, 0, voiceLength);
    			// This number can reach 30 when the loop has already hit its cap.
    			if(packageNum<=29) packageNum ++;
    			mThreadPool.execute(new VoiceUploadTask(imeiNo, typeNo, area, baseNo, startTime, -packageNum, 
    					voiceLength, resultAmount, cancel, newContent, false, this, 0));
    			mThreadPool.execute(new VoiceUploadTask(imeiNo, typeNo, area, baseNo, startTime, -packageNum, 
    					voiceLength, resultAmount, cancel, newContent, false, this, 1));
    			voiceLength = 0;
    		}
    	}
    }
    
    private void handleStartListening() {
    	startListening();
    }
    
  //initialize parameters
	private void initThreads() {		
		// One fixed pool of 8 threads is shared by every upload job of the session.
		if (isVoiceOutside == false) {
			audioTask = new AudioCaptureTask(mFrequencySet, tManager, mIsMonoChannel, this, mConnectivityManager);
		}
		preprocessTask = new PreprocessThread(mSampleRateSet, this);
		mThreadPool = Executors.newFixedThreadPool(8);
	}
	
    private void startListening() {
    	// This rebuilds the tasks when any of them has been cleared, for example by destory.
    	if ((isVoiceOutside == false && audioTask == null) || preprocessTask == null || mThreadPool == null) {
    		initThreads();
    	}
    	if (isVoiceOutside == false) (new Thread(audioTask)).start();
    	pocketAPI.start();
    	// With no network, error 11 is reported and the preprocess and upload threads are not
    	// started. Audio capture and PocketAPI keep running for the offline decoder.
    	if (NetworkInfoHelper.isNetworkConnected(mConnectivityManager) != true) {
    		if (mCore.getRecognizingListener() != null) {
    			mCore.getRecognizingListener().onError(11);
    		}
    	} else { 
    		(new Thread(preprocessTask)).start();
        	(new Thread(new VoiceUploadTask(imeiNo, typeNo, area, baseNo, startTime, 0, 0, resultAmount, cancel, null, true, this, 0))).start();
    	}
    }
    
    public int getApiVersion() {
		return apiVersion;
	}
	
	public DecodeSpeech[] getEachCombinedContent() {
		return eachCombinedContent;
	}
	
	public String getEncScookie() {
		return encScookie;
	}
	
	public int getFinalAbsSequenceNo() {
		return finalAbsSequenceNo;
	}
	
	public int getHttpStatus() {
		return httpStatus;
	}
	
	public String getImeiNo() {
		return imeiNo;
	}
	
	public String getNetType() {
		return netType;
	}

	public int getReadTimeout() {
		return readTimeout;
	}
	
	public String getStartTime() {
		return startTime;
	}

	public String getUid() {
		return uid;
	}
	
	public boolean getVoiceEnd() {
		return voiceEnd;
	}
	public int getWantedAbsSequenceNo() {
		return wantedAbsSequenceNo;
	}
	
	public Handler getmLocalHandler() {
		return mLocalHandler;
	}
	
	public int getmSampleRateSet() {
		return mSampleRateSet;
	}
	
	public boolean isAudioEnd() {
		return audioEnd;
	}
	
	public boolean isAutoStop() {
		return isAutoStop;
	}
	
	public boolean isHasResult() {
		return hasResult;
	}
	
	public boolean isThreadRunning() {
		return isThreadRunning;
	}
	
	public void releaseAudioRecorder() {
		if (audioTask != null) {
			audioTask.releaseAudioRecord();
		}	
	}
	
	/**
	 * Must run on its own thread: Looper.prepare binds a looper to the calling thread, and loop()
	 * blocks until MSG_QUIT. The flags are set first so the queued MSG_START_LISTEN is handled.
	 */
	@Override
	public void run() {
		receiveResult = true;
		isThreadRunning = true;
		Looper.prepare();
		mLocalHandler = new LocalMessageHandler(this, Looper.myLooper());
		mCore.setMainProcessHandler(mLocalHandler);
		// audioTask exists here only because the constructor called initThreads when
		// isVoiceOutside is false.
		if (isVoiceOutside == false) audioTask.setHandler(mLocalHandler);
	    preprocessTask.setResultHandler(mLocalHandler);
	    mLocalHandler.obtainMessage(MSG_START_LISTEN).sendToTarget();
	    Looper.loop();
	}
	
	public void setAutoStop(boolean isAuto) {
		isAutoStop = isAuto;
	}
	
	/**
	 * encryptSource writes into the 1025-byte buffer and returns a length. The whole buffer is
	 * decoded with the platform charset, then cut to that length.
	 */
	public void setEncScookie() {
		String orginalScookie = ScookieHelper.buildScookie(scookieHead);
		int length = encInterface.encryptSource(orginalScookie.getBytes(), encScookieBytes);
		encScookie = new String(encScookieBytes);
		encScookie = encScookie.substring(0,length);
	}
	
	public void setFinalAbsSequenceNo(int finalAbsSequenceNo) {
		this.finalAbsSequenceNo = finalAbsSequenceNo;
	}
	
	public void setHasResult(boolean hasResult) {
		this.hasResult = hasResult;
	}
	
	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}
	
	public void setNetType(String netType) {
		this.netType = netType;
	}
	
	public void setPreprocessHandler(Handler handler) {
		preprocessTaskHandler = handler;
	}
	
	/**
	 * Network type 0 maps to 8000, types 2 and 3 to 9000, and any other value to 10000.
	 */
	public void setReadTimeout(int networkType) {
		switch(networkType) {
		case 0:
			readTimeout = 8000;
			break;
		case 2:
		case 3:
			readTimeout = 9000;
			break;
		default:
			readTimeout = 10000;
		}
	}
	
	public void setThreadRunning(boolean isThreadRunning) {
		this.isThreadRunning = isThreadRunning;
	}
	
	//packs the voice type fields into one bit field, written as a decimal string
	public void setTypeNo(int inputHighBits, int inputMidBits, int sampleFrequency, int channel, boolean monoChannel, int inputLowBits){
		int indicator;
		indicator = monoChannel==true?0:1;
		typeNo = Integer.toString(indicator << 6 | channel | sampleFrequency << 3 | inputHighBits << 14 | inputMidBits << 9 | inputLowBits << 5, 10);
	}
	
	public void setWantedAbsSequenceNo(int wantedAbsSequenceNo) {
		this.wantedAbsSequenceNo = wantedAbsSequenceNo;
	}
	
	public void setmLocalHandler(Handler mLocalHandler) {
		this.mLocalHandler = mLocalHandler;
	}
	public void setmSampleRateSet(int mSampleRateSet) {
		this.mSampleRateSet = mSampleRateSet;
	}
	
	/**
	 * onEndOfSpeech fires only on the first call, but PocketAPI is stopped on every call.
	 */
	public void stopListening(){
		if (voiceEnd != true) {
			voiceEnd = true;
			if (mCore.getRecognizingListener() != null) {
	    		mCore.getRecognizingListener().onEndOfSpeech();
	    	}
		}
		if(pocketAPI !=null) pocketAPI.stop();
	} 
	
	/**
	 * Only sets the flag, without notifying the listener or stopping PocketAPI.
	 */
	public void stopRecordTask() {
		voiceEnd = true;
	}

    public MainProcess(CoreControl core, int inputHighBits, int inputMidBits, int inputLowBits,
                       int frequencyLevel, int inputIdentifier, int sampleFrequency, int channelInfo, int codingFormat, int frequencySet, String apiBitMask,
                       Context context, TelephonyManager telephonyManager, ConnectivityManager connectivityManager, boolean autoStop, boolean enableShow, PocketAPI pocketAPI, String uid, boolean isVoiceOutside) {
    	this.isVoiceOutside = isVoiceOutside;
    	this.mCore = core;
    	this.pocketAPI = pocketAPI;
    	// A codingFormat of 0 selects mono; any other value selects stereo.
    	mIsMonoChannel = (codingFormat == 0)?true:false;
    	mFrequencySet = frequencySet;
    	this.mContext = context;
    	tManager = telephonyManager;
    	mConnectivityManager = connectivityManager;
    	deviceInfo = new NetworkInfoHelper(tManager, mConnectivityManager);
    	isAutoStop = autoStop;
    	apiVersion = 3002;
		imeiNo = deviceInfo.getImei(); 
		for (int i = 0; i < 30; i++){
			eachCombinedContent[i] = new DecodeSpeech();
		}
    	// This must follow the assignments above, because AudioCaptureTask takes mFrequencySet,
    	// tManager, mIsMonoChannel and mConnectivityManager.
    	initThreads();
    	// The arguments fill setTypeNo's slots in this order, so frequencyLevel lands in the
    	// high-bits slot and mSampleRateSet in the low-bits slot.
    	setTypeNo(frequencyLevel, inputIdentifier, sampleFrequency, channelInfo, mIsMonoChannel, mSampleRateSet);
    	area = Integer.toString(inputHighBits, 10);
    	baseNo =  apiBitMask;
    	startTime = String.valueOf(System.currentTimeMillis());
    	resultAmount = Integer.toString(inputMidBits, 10);
    	cancel = Integer.toString(inputLowBits, 10);
    	voiceLength = 0;
    	// The carry buffer holds exactly one package, matching the 3000-byte size the speex
    	// handler cuts.
    	voiceContent = new byte[3000];
    	Arrays.fill(voiceContent, (byte)0);
    	packageNum = 0; 
    	isThreadRunning = false;
		httpStatus = 0;
		scookieHead = ScookieHelper.buildScookieHead(mContext, tManager, mConnectivityManager);
		encInterface = EncryptIMEInterface.getInterface();
		this.uid = uid;
	}
}
