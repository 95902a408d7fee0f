/*
 * Logs the tap and clears the edit target, then sends. Only a resultSent outcome resets the
 * session code, speaks a confirmation, hides the keyboard and starts the send animation. On any
 * other outcome the draft stays in place after sendSms has shown its toast.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;

class SendButtonListener implements View.OnClickListener {
	final ComposePage page;
	
	SendButtonListener(ComposePage page) {
		this.page = page;
	}
	
    public void onClick(View view) {
        // log to record click
        LogUploader.recordClick(page.context, page.name, "message_send_button", -1, (String) page.params.get("name"));

        ((MainActivity) page.context).clearEditTarget();

        if(page.sendSms() == ComposePage.resultSent) {

            SessionState.getInstance().code = 0;

            ((MainActivity) page.context).speak("已发送短信给" + String.valueOf(page.params.get("name")));

            // hide input method
            ((MainActivity) page.context).hideKeyboard();

            // proceed to success page
            page.playSendAnimation();
        }
    }
}
