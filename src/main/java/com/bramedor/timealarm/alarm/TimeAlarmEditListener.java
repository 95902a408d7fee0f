/*
 * Relays alarm state to the edit activity. Enable and disable switch the time, ringtone and
 * frequency views together, and onAlarmChanged replaces the activity's alarm reference.
 */
package com.bramedor.timealarm.alarm;

import com.bramedor.yy.alarm.view.AlarmStateListener;

class TimeAlarmEditListener implements AlarmStateListener {
	
	final TimeAlarmEditActivity activity;
	
	TimeAlarmEditListener(TimeAlarmEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onEnabled() {
		
		activity.timeView.setEnabled(true);
		activity.ringtoneView.setEnabled(true);
		activity.ringtoneFrequencyView.setEnabled(true);
	}

	@Override
	public void onAlarmChanged(TimeAlarm alarm) {
		activity.alarm = alarm;
	}

	@Override
	public void onDisabled() {
		activity.timeView.setEnabled(false);
		activity.ringtoneView.setEnabled(false);
		activity.ringtoneFrequencyView.setEnabled(false);
	}
}
