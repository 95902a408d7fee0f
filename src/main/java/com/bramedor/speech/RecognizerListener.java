/*
 * Callbacks a VoiceRecognizer sends to its listener; XunfeiListener passes the milliseconds
 * elapsed since start as the last argument of onResult and onError.
 */
package com.bramedor.speech;

/**
 * 识别时的回调
 * 
 */
public interface RecognizerListener {

	public void onStart();

	public void onPartialResult(String result);

	public void onStop();

	public void onCancel();

	public void onResult(String finalResult, String recognizerName, long traceId);

	public void onError(int errCode, String msg, String recognizerName, long traceId);

	public void onVolumeChanged(int volume, boolean afterAccept);

}
