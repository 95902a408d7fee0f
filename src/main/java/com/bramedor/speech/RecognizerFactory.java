/*
 * Process-wide singleton that hands out the voice recognizer. Whatever engine name is asked for,
 * it lazily creates one SogouSpeechManager from the context of the first getInstance call and
 * returns that same instance every time.
 */
package com.bramedor.speech;

import android.content.Context;

import com.bramedor.yy.util.Preferences;

/**
 * 语音识别工厂类，获取语音识别的实例
 */
public class RecognizerFactory {

	public static String sogouEngine = "sogou";
	public static String sogouRooterEngine = "sogou_rooter";
	public static String xunfeiEngine = "xunfei";

	public static String defaultEngine = sogouEngine;

	/** The engine that also recognizes without network (through its offline decoder). */
	public static String offlineEngine = sogouEngine;

	private static RecognizerFactory instance = null;

	private Context context;

	private VoiceRecognizer recognizer;

	private RecognizerFactory(Context context) {
		this.context = context;
	}

	public static RecognizerFactory getInstance(Context context) {
		// The first caller's context is kept for the singleton's lifetime, and contexts passed
		// later are ignored.
		if (instance == null) {
			instance = new RecognizerFactory(context);
		}
		return instance;
	}

	/**
	 * Returns defaultEngine whatever the preferences hold.
	 */
	public static String getDefaultEngine(Preferences preferences) {
		return defaultEngine;
	}

	public void release() {

	}

	/**
	 * All three branches behave the same, share the single recognizer field and ignore the context
	 * parameter. The method is synchronized, so concurrent callers cannot create two managers.
	 */
	public synchronized VoiceRecognizer getRecognizer(String type, Context context) {
		if (sogouEngine.equals(type)) {
			if (recognizer == null) {
				recognizer = new SogouSpeechManager(this.context);
			}
			return recognizer;
		} else if (sogouRooterEngine.equals(type)) {
			if (recognizer == null) {
				recognizer = new SogouSpeechManager(this.context);
			}
			return recognizer;
		} else {
			if (recognizer == null) {
				recognizer = new SogouSpeechManager(this.context);
			}
			return recognizer;
		}
	}

}
