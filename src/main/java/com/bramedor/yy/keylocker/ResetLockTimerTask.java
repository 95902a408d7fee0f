package com.bramedor.yy.keylocker;

import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;

import java.util.TimerTask;

/**
 * Sends the lock screen's request on the timer thread, then posts message 0 to the locker's
 * handler, on success and on failure alike, so handleNlpResponse always runs.
 */
class ResetLockTimerTask extends TimerTask {
	final KeyLocker locker;

	ResetLockTimerTask(KeyLocker v) {
		locker = v;
	}

	@Override
	public void run() {
		try {
			SessionState.getInstance().response = null;
			new RequestDispatcher().refreshAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		locker.handler.sendEmptyMessage(0);
	}
}
