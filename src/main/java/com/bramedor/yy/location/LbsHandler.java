package com.bramedor.yy.location;

import android.os.Handler;
import android.os.Message;

public class LbsHandler extends Handler {
		
	final LbsLocator locator;

    public LbsHandler(LbsLocator locator) {
		this.locator = locator;
	}

	public void handleMessage(Message msg) {
		try {
			String ticket = (String) msg.obj;
			LbsRequestThread loc = new LbsRequestThread(locator,
					locator.handler, ticket);
			loc.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
