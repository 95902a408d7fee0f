/*
 * Turns the slots of a parsed alarm command into a TimeAlarm. date_type picks the repeat pattern
 * and how the date slot is read, and time_point or time gives the hour and minutes. AlarmScheduler
 * then computes the next trigger, which supplies the date for repeating alarms and the weekday for
 * every alarm. If a default ringtone exists it is attached, and the alarm is handed back through
 * settings.setPayload with session code 7001.
 */
package com.bramedor.yy.core.action;

import android.media.RingtoneManager;
import android.net.Uri;

import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.core.SessionState;

import java.util.Calendar;

/**
 * Builds a TimeAlarm from the settings slots and saves it. A parse error inside the try
 * stops the action before scheduling or saving.
 */
public class AlarmAction extends BaseTask {

	@Override
	public void execute() {
		TimeAlarm al = new TimeAlarm();

		try {
			al.enabled = true;

			// A missing or non-numeric date_type leaves 0, a one-off alarm.
			int datetype = 0;
			try {
				datetype = Integer.parseInt(settings.getFieldValue("date_type"));
			} catch (Exception e) {
			}

			String date = settings.getFieldValue("date");
			// A trailing "|" is dropped, so a date given as eight digits plus "|" becomes exactly
			// eight digits: four for the year, two for the month, two for the day.
			if (date != null && date.endsWith("|"))
				date = date.substring(0, date.length() - 1);
			if (datetype == 0) {
				al.repeatType = 0;
				if (date != null && date.length() == 8) {
					al.year = Integer.valueOf(date.substring(0, 4));
					al.month = Integer.valueOf(date.substring(4, 6));
					al.day = Integer.valueOf(date.substring(6, 8));
				}
			} else if (datetype == 1) {
				al.repeatType = 0;
				// Type 1 expects 17 characters but reads only the first eight as year, month and
				// day. Any other length leaves the date fields unset.
				if (date != null && date.length() == 17) {
					al.year = Integer.valueOf(date.substring(0, 4));
					al.month = Integer.valueOf(date.substring(4, 6));
					al.day = Integer.valueOf(date.substring(6, 8));
				}
			} else if (datetype == 2) { // 每年
				// Yearly: the last two characters are the day and the rest is the month, so a
				// three-digit value gives a one-digit month. A null date throws here, and the
				// outer catch ends the action.
				al.repeatType = 4;
				Calendar c = Calendar.getInstance();
				int m = Integer.valueOf(date.substring(0, date.length() - 2));
				int d = Integer.valueOf(date.substring(date.length() - 2, date.length()));
				c.setTimeInMillis(System.currentTimeMillis());
				c.set(Calendar.MONTH, m - 1);
				c.set(Calendar.DAY_OF_MONTH, d);
				al.year = c.get(Calendar.YEAR);
				al.month = c.get(Calendar.MONTH) + 1;
				al.day = c.get(Calendar.DAY_OF_MONTH);
				al.daysOfYear = c.get(Calendar.DAY_OF_YEAR);
			} else if (datetype == 3) { // 每月
				// Monthly: the date is the day of the month. Non-numeric text falls back to 1, and
				// a null date leaves the default.
				al.repeatType = 3;
				try {
					if (date != null)
						al.day = Integer.valueOf(date);
				} catch (Exception e) {
					al.day = 1;
				}
			} else if (datetype == 4) { // 每周
				if (date != null) {
					// Each listed day is shifted by one, and 8 wraps to 1. weekdayBits starts at 1
					// and is multiplied by REPEAT_CODES for each shifted day, e.g. "1,3" gives
					// REPEAT_CODES.get(2) times REPEAT_CODES.get(4). Any bad entry resets it to
					// the code for 1.
					if (date.indexOf(",") != -1) {
						al.repeatType = 5;
						try {
							String[] dates = date.split(",");
							al.weekdayBits = 1;
							for (int i = 0; i < dates.length; i++) {
								int n = Integer.valueOf(dates[i]) + 1;
								if (n > 7) {
									n = 1;
								}
								al.weekdayBits *= TimeAlarm.REPEAT_CODES
										.get(n);
							}
						} catch (Exception e) {
							al.weekdayBits = TimeAlarm.REPEAT_CODES.get(1);
						}
					} else {
						// A single weekday is shifted by one with no wrap and defaults to 1.
						// daysOfWeek set here is later replaced by the weekday of the computed
						// trigger.
						al.repeatType = 2;
						int n = 1;
						try {
							n = Integer.valueOf(date) + 1;
						} catch (Exception e) {
						}
						al.daysOfWeek = n;
					}
				}
			} else if (datetype == 5) { // 每日
				al.repeatType = 1;
			}

			al.message = settings.getFieldValue("content");
			String time = settings.getFieldValue("time");
			String timePoint = settings.getFieldValue("time_point");
			// time_point takes priority over time, and the literal text "null" counts as absent.
			// Each part must have two digits: "09:45" gives 9:45, while "9:45" throws and the
			// alarm is not saved. An hour out of range resets to 08:00.
			if (timePoint != null && !timePoint.equals("null")) {
				String[] times = timePoint.split(":");
				int hour = (times[0].charAt(0) - '0') * 10
						+ (times[0].charAt(1) - '0');
				int minutes = (times[1].charAt(0) - '0') * 10
						+ (times[1].charAt(1) - '0');
				if (hour >= 24 || hour < 0) {
					hour = 8;
					minutes = 0;
				}
				// Out-of-range minutes reset only the minutes, e.g. "10:75" becomes 10:00.
				if (minutes >= 60 || minutes < 0) {
					minutes = 0;
				}
				// 闹钟时间
				al.hour = hour;
				al.minutes = minutes;

			} else {
				// time is parsed with the same two-digit rule. If both slots are absent, hour and
				// minutes keep TimeAlarm's defaults.
				if (time != null) {
					String[] times = time.split(":");
					int hour = (times[0].charAt(0) - '0') * 10 + (times[0].charAt(1) - '0');
					int minutes = (times[1].charAt(0) - '0') * 10
							+ (times[1].charAt(1) - '0');
					if (hour >= 24 || hour < 0) {
						hour = 8;
						minutes = 0;
					}
					if (minutes >= 60 || minutes < 0) {
						minutes = 0;
					}
					// 闹钟时间
					al.hour = hour;
					al.minutes = minutes;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The trigger is computed from the fields filled above. Repeating alarms take their year,
		// month and day from it, while one-off alarms keep the parsed date.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(AlarmScheduler.computeNextTrigger(al));
		if (al.repeatType != 0) {
			al.year = cal.get(Calendar.YEAR);
			al.month = cal.get(Calendar.MONTH) + 1;
			al.day = cal.get(Calendar.DAY_OF_MONTH);
		}
		al.daysOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		al.type = 0;

		//默认声音
		Uri sound = RingtoneManager.getActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE);
		// When no default ringtone is found, alertTitle and alertUri are left unset.
		if (sound != null) {
			al.alertTitle = "系统默认提示声音";
			al.alertUri = sound;
		}
		// Code and payload are set only on the success path, because a parse failure has already
		// returned.
		SessionState.getInstance().code = 7001;
		settings.setPayload(al);
	}

}
