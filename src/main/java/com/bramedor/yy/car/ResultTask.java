/*
 * Runs on the timer thread: clears the shared response, reloads through a RequestDispatcher, marks
 * the shared request with speech mode 1 if that fails, and always posts message 0 to the station's
 * handler.
 */
package com.bramedor.yy.car;

import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;

import java.util.TimerTask;

class ResultTask extends TimerTask {

	final carStation station;

	ResultTask(carStation station) {
		this.station = station;
	}

	@Override
	public void run() {
		try {
			SessionState.getInstance().response = null;
			new RequestDispatcher().reloadAll();
		} catch (Exception e1) {
			if (SessionState.getInstance().request != null) {
				SessionState.getInstance().request.speechMode = 1;
			}
			e1.printStackTrace();
		}
		station.handler.sendEmptyMessage(0);
	}

}
