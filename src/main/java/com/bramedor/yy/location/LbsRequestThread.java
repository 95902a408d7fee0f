package com.bramedor.yy.location;

import android.os.Handler;

public class LbsRequestThread extends Thread {
	LocationInfo result;
	final LbsLocator locator;
	
	Handler handler;
	String ticket;

	public LbsRequestThread(LbsLocator locator, Handler handler, String ticket) {
		this.locator = locator;
		this.handler = handler;
		this.ticket = ticket;
	}

	public void run() {

		try {
			result = locator.queryLocation(ticket);
		} catch (Exception e) {
			e.printStackTrace();
		}

		handler.post(new LbsResultTask(this));

	}
}
