/*
 * Routes volume key presses in a dialog to the alarm stream, raising or lowering it one step on
 * key down and showing the system volume panel.
 */
package com.bramedor.timealarm.alarm;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;

class VolumeKeyListener implements DialogInterface.OnKeyListener {
	
	final TimeAlarmEditActivity activity;
	
	VolumeKeyListener(TimeAlarmEditActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
        	activity.audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
		// Returning true for every key consumes all of them, so the dialog's own key handling,
		// such as back, never runs.
		return true;
	}

}
