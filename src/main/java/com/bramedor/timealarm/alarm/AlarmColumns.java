/*
 * Column names for the stored alarm table, plus a content URI. The array order matches the table's
 * creation order and the fixed indexes 0 to 18 that TimeAlarm(Cursor) reads.
 */
package com.bramedor.timealarm.alarm;

import android.net.Uri;
import android.provider.BaseColumns;

public class AlarmColumns implements BaseColumns{
	
	public static final String[] COLUMNS = new String[] {
	    _ID,
	    "hour", 
	    "minutes",
	    "day",
	    "month",
	    "year",
	    "daysofweek",
	    "daysofmonth",
	    "daysofyear",
	    "alarmtime",
	    "repeat",
	    "enabled",
	    "vibrate",
	    "message",
	    "alert",
	    "sweekday",
		"type",
		"alert_title",
		"alert_delay"
	};
	public static final Uri CONTENT_URI = Uri.parse("content://com.bramedor.yy.alarm.TimeAlarmProvider/timealarm");

}
