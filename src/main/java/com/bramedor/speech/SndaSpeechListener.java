/*
 * Collects recognition text from the quararex ASR and forwards it to MainActivity. onEnd marks the
 * utterance ended and records any error code, and only a later onResults call turns the text into
 * a result.
 */
package com.bramedor.speech;

import com.quararex.function.SndaError;
import com.quararex.function.SndaResult;
import com.quararex.voice.recognition.listener.SndaAsrListener;
import com.bramedor.yy.novel.ui.MainActivity;

import java.util.ArrayList;

public class SndaSpeechListener implements SndaAsrListener {
	private MainActivity activity = null;

	private boolean ended = false;

	private String textRecDate = "";

	private String text = null;

	private int errorCode = 0;

	public SndaSpeechListener(MainActivity wActivity) {
		this.activity = wActivity;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void onAsrTimeOut(int warnId, String timeoutWarning) {

	}

	@Override
	public void onEnd(SndaError error) {
		ended = true;

		if (error != null) {
			System.out.println(error.getErrCode());
			errorCode = error.getErrCode();
			return;
		}

	}

	@Override
	public void onResults(ArrayList list, boolean isLast) {
		// Results that arrive before onEnd are dropped. ended is cleared at the end, so each onEnd
		// admits one batch of results.
		if (!ended) return;

		textRecDate += ((SndaResult) list.get(0)).getText();

		if (textRecDate != null && textRecDate.length() != 0) {
			try {

				// Drops the last character, so "hello." becomes "hello".
				text = (String) textRecDate.subSequence(0, textRecDate.length() - 1);

			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
		// A non-empty buffer is cleared and reported with the engine tag "shengda".
		if (textRecDate != null && textRecDate.length() > 0) {
			textRecDate = "";
			this.activity.onSpeakOver(text, "shengda");
		}

		ended = false;

	}

}
