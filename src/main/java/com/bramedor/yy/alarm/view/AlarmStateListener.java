package com.bramedor.yy.alarm.view;

import com.bramedor.timealarm.alarm.TimeAlarm;

/**
 * Callbacks from AlarmTypeView when a row is bound or toggled.
 */
public interface AlarmStateListener{
	public void onAlarmChanged(TimeAlarm alarm);
	public void onEnabled();
	public void onDisabled();
	
}
