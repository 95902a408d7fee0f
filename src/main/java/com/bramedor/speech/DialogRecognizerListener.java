/*
 * Bridges recognizer callbacks to a VoiceInputDialog. Volume updates drive the sound pattern until
 * the dialog's finished flag is set. A final result closes the dialog and hands the text to the
 * hosting activity, and an error shows a hint and marks the dialog finished. Partial, stop and
 * cancel callbacks are ignored.
 */
package com.bramedor.speech;

import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.widget.Widget_PhoneActivity;
import com.bramedor.yy.wxapi.WXEntryActivity;

class DialogRecognizerListener implements RecognizerListener {
	final VoiceInputDialog dialog;

	DialogRecognizerListener(VoiceInputDialog dialog) {
		this.dialog = dialog;
	}

	public void onStart() {
		// Calls the dialog's stopListening, which stops the recognizer, relabels the button and
		// starts the loading animation, setting finished.
		dialog.stopListening();
	}

	public void onPartialResult(String s) {
	}

	public void onStop() {
	}

	public void onCancel() {
	}

	public void onResult(String finalResult, String recognizerName, long duration) {
		dialog.stopAnimation();
		dialog.resultText = finalResult;
		dialog.dismiss();
		LogUploader.recordRecognizeResult(dialog.activity, finalResult, "sogou", "yzsdialog", 0);
		// sourceType 0 casts the activity to Widget_PhoneActivity and any other value casts it to
		// WXEntryActivity, so the dialog must be built with a matching activity.
		if (dialog.sourceType == 0) {
			((Widget_PhoneActivity) dialog.activity).startMainWithText(finalResult, "sogou");
		} else {
			((WXEntryActivity) dialog.activity).sendTextToWeixin(finalResult);
		}
	}

	public void onError(int errCode, String msg, String recognizerName, long traceId) {
		dialog.stopAnimation();
		// Codes 0, 6 and 7 take the second branch, which only shows a hint. Every other code also
		// relabels the button, hides the mac_icon view and logs the error.
		if (errCode != 0 && errCode != 6
				&& errCode != 7) {
			dialog.showError("网络出错了，请重说一遍");
			((TextView) dialog.findViewById(R.id.voice_button_text)).setText("取消");
			LogUploader.recordRecognizeError(dialog.activity, errCode, msg, "sogou", "yzsdialog",
					0);
			dialog.findViewById(R.id.mac_icon).setVisibility(View.GONE);
			dialog.finished = true;
		} else {
			dialog.showError("抱歉，没听清您说了什么");
			dialog.finished = true;
		}
	}

	public void onVolumeChanged(int i, boolean flag) {
		// Ignored once finished is set, so volume bars do not overwrite the loading animation.
		if (!dialog.finished) {
			YYSoundPattern yysoundpattern = (YYSoundPattern) dialog
					.findViewById(R.id.main_sound_pattern);
			yysoundpattern.setVolume(i);
		}
	}
}
