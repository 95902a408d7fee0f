package com.bramedor.yy.location;

import com.bramedor.yy.core.SessionState;

class LbsResultTask implements Runnable {
	final LbsRequestThread thread;

	LbsResultTask(LbsRequestThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		try {
			thread.locator.retryReady = true;
			if (thread.result != null) {
				if (SessionState.getInstance().getReply() != null) {
				}
				SessionState.getInstance().reply = thread.result.toString();
				SessionState.getInstance().answer = thread.result.radius;
				SessionState.getInstance().query = thread.result.longitude;
				SessionState.getInstance().title = thread.result.latitude;
				
				if (!thread.locator.requestPending) {
					thread.locator.stopUpdates();
				}
				thread.locator.retryCount = 0;
			} else {
				if (thread.locator.running
						&& thread.locator.retryCount <= 3
						&& thread.locator.mode == 0) {
					if (thread.locator.retryReady) {
						thread.locator.retryCount++;
						thread.locator.requestTicket();
						thread.locator.requestPending = false;
						thread.locator.retryReady = false;
					}
				} else {
					if (!thread.locator.requestPending) {
						thread.locator.stopUpdates();
					}
					thread.locator.retryCount = 0;
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
