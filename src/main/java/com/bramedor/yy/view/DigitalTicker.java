package com.bramedor.yy.view;

import android.os.SystemClock;
import android.text.format.DateFormat;

import java.util.HashMap;

/**
 * Shows the time, moved by the reply's time offset, once a second until the clock is detached.
 */
class DigitalTicker implements Runnable {
	private final DigitalClock clock;

	DigitalTicker(DigitalClock clock) {
		this.clock = clock;
	}

	@Override
	public void run() {
		if (clock.detached) {
			return;
		}
		clock.calendar.setTimeInMillis(System.currentTimeMillis());
		HashMap offsets = clock.configValues;
		if (offsets != null) {
			clock.calendar.add(java.util.Calendar.HOUR_OF_DAY, (Integer) offsets.get("hour"));
			clock.calendar.add(java.util.Calendar.MINUTE, (Integer) offsets.get("minute"));
			clock.calendar.add(java.util.Calendar.SECOND, (Integer) offsets.get("seconds"));
		}
		clock.setText(DateFormat.format(clock.format, clock.calendar));
		clock.invalidate();
		long now = SystemClock.uptimeMillis();
		clock.handler.postAtTime(this, now + (1000 - now % 1000));
	}
}
