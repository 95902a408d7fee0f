package com.bramedor.yy.view;

import android.database.ContentObserver;

/**
 * Re-reads the 12/24-hour setting of a DigitalClock when the system settings change.
 */
class SettingsObserver extends ContentObserver {
	private final DigitalClock clock;

	SettingsObserver(DigitalClock clock) {
		super(null);
		this.clock = clock;
	}

	@Override
	public void onChange(boolean selfChange) {
		clock.updateFormat();
	}
}
