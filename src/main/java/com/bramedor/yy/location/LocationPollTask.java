package com.bramedor.yy.location;

import android.app.Application;
import android.content.Intent;

import java.util.TimerTask;

class LocationPollTask extends TimerTask {
    final LbsLocator locator;

	LocationPollTask(LbsLocator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		try {
			if (locator.mode == 0) {
			} else if (locator.mode == 1) {
				intent.setAction("weowenwen_loc_start_1");
				((Application) locator.context).sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
