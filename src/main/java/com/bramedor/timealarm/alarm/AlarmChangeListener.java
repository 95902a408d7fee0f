/*
 * Callback that receives an alarm and a string naming its change.
 */
package com.bramedor.timealarm.alarm;

public interface AlarmChangeListener {

	void onAlarmChanged(String actionType, TimeAlarm alarm);
}
