package com.bramedor.yy.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StartReceiver extends BroadcastReceiver {
    final LbsLocator locator;

	StartReceiver(LbsLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onReceive(Context context, Intent intent) {	
		locator.intent = intent;
		try {
			if (locator.intent.getAction().equals("bramedor_loc_start_0")) {
				;
			} else if (locator.intent.getAction().equals("weowenwen_loc_start_1")) {
				locator.restart();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
