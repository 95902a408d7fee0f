package com.bramedor.yy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

/**
 * Follows time and time-zone changes on an AnalogClock.
 */
class TimeChangeReceiver extends BroadcastReceiver {
	private final AnalogClock clock;

	TimeChangeReceiver(AnalogClock clock) {
		this.clock = clock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			clock.time = new Time(intent.getStringExtra("time-zone"));
		}
		clock.updateAngles();
		clock.invalidate();
	}
}
