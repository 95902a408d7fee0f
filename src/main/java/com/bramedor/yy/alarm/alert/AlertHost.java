/*
 * Contract for a screen that shows an alert: the presenter reads its context, name and active
 * state, pushes the model object to it, registers action callbacks, and takes its speech callback
 * for spoken text.
 */
package com.bramedor.yy.alarm.alert;

import android.content.Context;

import com.bramedor.yy.speech.tts.SpeechCallback;

public interface AlertHost {
	
	Context getContext();
	
	String getActivityName();
	
	boolean isActive();
	
	void setAlarm(Object obj);
	void setDismissListener(AlertAction action);
	void setPrimaryListener(AlertAction action);
	void setEditListener(AlertAction action);
	void setCompleteListener(AlertAction action);

	SpeechCallback getSpeechListener();
}
