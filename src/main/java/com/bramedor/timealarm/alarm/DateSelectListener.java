package com.bramedor.timealarm.alarm;

/**
 * Receives the date chosen in DatePickerDialog: 1-based month plus Calendar weekday.
 */
interface DateSelectListener {

	void onDateSet(int year, int month, int date, int weekDay);
	
}
