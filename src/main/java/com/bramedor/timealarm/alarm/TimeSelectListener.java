/*
 * Receives the hour (0 to 23) and minute (0 to 59) from TimePickerDialog.
 */
package com.bramedor.timealarm.alarm;

interface TimeSelectListener {

	void onTimeSet(int hour, int minute);
}
