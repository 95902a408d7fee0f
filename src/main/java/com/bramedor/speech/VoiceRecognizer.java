package com.bramedor.speech;

/**
 * 抽象语音识别类
 */
public abstract class VoiceRecognizer {

	protected RecognizerListener listener;

	public VoiceRecognizer() {

	}

	/**
	 * May be given null. The shown callers check listener before every callback.
	 */
	public void setListener(RecognizerListener listener) {
		this.listener = listener;
	}

	public abstract void start2();

	public abstract void stop();

	public abstract void dismiss();

	public abstract boolean isShowing();

	public abstract boolean supportsOffline();

}
