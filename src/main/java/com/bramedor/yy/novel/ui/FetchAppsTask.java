/*
 * Timer task that sends a SpeechRequest, turns the reply into the page's result map through
 * fetchAppData, and posts that map to updateHandler.
 */
package com.bramedor.yy.novel.ui;

import android.os.Message;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;

import java.util.Map;
import java.util.TimerTask;

class FetchAppsTask extends TimerTask {
	final SpeechRequest request;
	final AppDownloadPage owner;

	FetchAppsTask(AppDownloadPage page, SpeechRequest req) {
		this.owner = page;
		this.request = req;
	}

	@Override
	public void run() {
		Map newApp = null;
		try {
			Json2Response response = RooterClient.send(this.request);
			newApp = this.owner.fetchAppData(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The message is sent even after a failure, then with a null obj.
		Message msg = new Message();
		msg.obj = newApp;
		this.owner.updateHandler.sendMessage(msg);
	}
}
