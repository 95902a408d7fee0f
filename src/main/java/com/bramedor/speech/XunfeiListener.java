/*
 * Adapts iFlytek dialog callbacks to the recognizer's RecognizerListener. onResults appends each
 * batch's first result text to the recognizer's text buffer, and onEnd reports either the error or
 * the buffered text, with the milliseconds elapsed since start2.
 */
package com.bramedor.speech;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

class XunfeiListener implements RecognizerDialogListener {
	final XunfeiRecognizer recognizer;

	XunfeiListener(XunfeiRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	public void onEnd(SpeechError speecherror) {
		long traceId = System.currentTimeMillis();
		if (speecherror != null) {

			if (recognizer.callback != null) {
				recognizer.callback.onError(speecherror.getErrorCode(), speecherror.getErrorDesc(), "xunfei", traceId
						- recognizer.startTime);
			}

		} else if (recognizer.text != null && recognizer.text.length() != 0) {
			try {
				recognizer.finalText = (String) recognizer.text.subSequence(0, recognizer.text
						.length() - 1);
				recognizer.text = "";
				if (recognizer.callback != null) {
					recognizer.callback.onResult(recognizer.finalText, "xunfei", traceId
							- recognizer.startTime);
				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				recognizer.text = "";
			}

		}
	}

	public void onResults(ArrayList arraylist, boolean flag) {
		// String.valueOf turns a null buffer into "null", so start2 resets text to "" before
		// results arrive.
		recognizer.text = (new StringBuilder(String.valueOf(recognizer.text))).append(((RecognizerResult) arraylist
				.get(0)).text).toString();
	}
}
