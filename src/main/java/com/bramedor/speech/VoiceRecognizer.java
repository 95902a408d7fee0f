package com.bramedor.speech;

/**
 * 抽象语音识别类
 */
public abstract class VoiceRecognizer {

	protected RecognizerListener callback;

	public VoiceRecognizer() {

	}

	/**
	 * May be given null. The shown callers check listener before every callback.
	 */
	public void setListener(RecognizerListener listener) {
		this.callback = listener;
	}

	public abstract void start2();

	public abstract void stop();

	public abstract void dismiss();

	public abstract boolean isShowing();

	public abstract boolean supportsOffline();

	/**
	 * Called once speech has ended and the result is awaited; nothing to free by default.
	 */
	public void release() {
	}

	/**
	 * Extra data text sent along with the query (datatext); null when the recognizer has none.
	 */
	public String getDataText() {
		return null;
	}

}
