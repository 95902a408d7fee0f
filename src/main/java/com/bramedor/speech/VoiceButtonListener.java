/*
 * Handles the dialog's voice button. The first press while listening stops recognition and starts
 * the loading animation, which sets finished, so a later press logs a success and cancels the
 * dialog.
 */
package com.bramedor.speech;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class VoiceButtonListener implements View.OnClickListener {
	final VoiceInputDialog dialog;

	VoiceButtonListener(VoiceInputDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if (dialog.finished) {
			LogUploader.recordRecognizeSuccess(dialog.activity, "sogou");
			dialog.cancel();
		} else {
			dialog.stopListening();
		}
	}
}
