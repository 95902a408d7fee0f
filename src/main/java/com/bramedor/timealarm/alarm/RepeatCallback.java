/*
 * Notified by RepeatDialog after a row click has dismissed the dialog.
 */
package com.bramedor.timealarm.alarm;

public interface RepeatCallback {
	
	void onRepeatChanged();

}
