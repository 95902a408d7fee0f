/*
 * Voice recognizer backed by the iFlytek RecognizerDialog. start2 clears the text buffer, selects
 * the "sms" engine, attaches an XunfeiListener and shows the dialog. That listener fills text and
 * finalText and reads startTime.
 */
package com.bramedor.speech;

import com.iflytek.ui.RecognizerDialog;

/**
 * 科大讯飞识别
 */
public class XunfeiRecognizer extends VoiceRecognizer {

	public static String lastResult = null;
	private RecognizerDialog dialog;
	String text;
	String finalText;
	long startTime;

	@Override
	public void start2() {
		text = "";
		dialog.setEngine("sms", null, null);
		dialog.setListener(new XunfeiListener(this));

		// The listener hears onCancel before the dialog is shown.
		if (callback != null) {
			callback.onCancel();
		}
		dialog.show();
		startTime = System.currentTimeMillis();
	}

	@Override
	public void stop() {

	}

	@Override
	public void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	@Override
	public boolean supportsOffline() {
		return false;
	}

}
