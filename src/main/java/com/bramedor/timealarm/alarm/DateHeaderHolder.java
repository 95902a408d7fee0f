/*
 * Caches a date header row's line, dot icon and date text as its view tag for reuse.
 */
package com.bramedor.timealarm.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DateHeaderHolder {

	final TimeAlarmViewActivity activity;
	
	View dividerLine;
	ImageView pointIcon;
	TextView dateText;
	
	DateHeaderHolder(TimeAlarmViewActivity activity) {
		this.activity = activity;;
	}
	
}
