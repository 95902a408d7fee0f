/*
 * Caches a user-alarm row's check icon and texts as its view tag for AlarmListAdapter reuse.
 */
package com.bramedor.timealarm.alarm;

import android.widget.ImageView;
import android.widget.TextView;

class AlarmItemHolder {
	
	final TimeAlarmViewActivity activity;
	
	ImageView deleteCheck;
	TextView timeText;
	TextView dateText;
	TextView messageText;
	
	AlarmItemHolder(TimeAlarmViewActivity activity) {
		this.activity = activity;;
	}
	
}
