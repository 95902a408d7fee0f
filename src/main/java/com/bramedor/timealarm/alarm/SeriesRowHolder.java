/*
 * Holds the child views of a built-in setting row, filled once when AlarmListAdapter inflates the
 * row and kept as that row view's tag.
 */
package com.bramedor.timealarm.alarm;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SeriesRowHolder {
	
	final TimeAlarmViewActivity activity;
	
	RelativeLayout container;
	TextView titleText;
	TextView timeText;
	TextView statusText;
	TextView closeText;
	CheckBox checkBox;
	LinearLayout totalLayout;
	View divider;
	
	SeriesRowHolder(TimeAlarmViewActivity activity) {
		this.activity = activity;
	}
}
