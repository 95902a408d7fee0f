/*
 * Notified after FrequencePickerDialog writes the chosen repeat type into its alarm.
 */
package com.bramedor.timealarm.alarm;

public interface FrequenceSelectListener {

	void onFrequenceSelected();
	
}
