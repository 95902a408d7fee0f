/*
 * Runs on MainController's timer thread. It refreshes all modules through a new RequestDispatcher
 * and sets the request_answer preference. Whether or not that work succeeds, it then posts message
 * 0 to the controller's ResultHandler, which finishes the request.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.Preferences;

import java.util.TimerTask;

class RequestTask extends TimerTask {
	
	final MainController controller;

	RequestTask(MainController mainController) {
		controller = mainController;
	}

	@Override
	public void run() {
		try {
			RequestDispatcher moduleDispatcher = new RequestDispatcher();
			moduleDispatcher.refreshAll();
			Preferences prefs = new Preferences(controller.activity);
			prefs.putBoolean2("request_answer", true);
		} catch (Exception e) {	
	
			// On failure the current request is marked speechMode 3, which ResultHandler logs with
			// the result.
			if (SessionState.getInstance().request != null) {
				SessionState.getInstance().request.speechMode = 3;
			}
			e.printStackTrace();
		}

		// Sent outside the try, so the handler always runs, even after a failure.
		controller.handler.sendEmptyMessage(0);
	}
}
