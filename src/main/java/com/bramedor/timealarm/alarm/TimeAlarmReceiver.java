/*
 * Handles an alarm firing: it takes the alarm from the static lastAlarm if set, else loads the
 * first row of the intent's data URI. It then has AlarmScheduler reschedule the next alarm. When
 * AlarmScheduler.isNearMidnight accepts the alarm, it logs the alarm's fields and starts
 * type-specific work. Type 3 also dispatches "alarm_action_edit" through AlarmActionDispatcher.
 */
package com.bramedor.timealarm.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.WindowManager;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.view.TimeAlarmAlertActivity;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

/**
 * Acts only on the "com.bramedor.timealarm.ALARM_ALERT" broadcast; other actions are ignored.
 */
public class TimeAlarmReceiver extends BroadcastReceiver {

	/**
	 * When non-null, this takes precedence over the intent's URI and no query runs. onReceive
	 * never clears it.
	 */
	public static TimeAlarm lastAlarm = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.bramedor.timealarm.ALARM_ALERT".equals(intent.getAction())) {
			TimeAlarm alarm = null;
			if (lastAlarm == null) {
				Uri uri = intent.getData();
				Cursor cursor = context.getContentResolver().query(uri, null,
						null, null, null);
				if (cursor != null) {
					try {
						// An empty cursor leaves alarm null. The finally block closes the cursor
						// even if building the TimeAlarm throws.
						if (cursor.moveToFirst()) {
							alarm = new TimeAlarm(cursor);
						}
					} finally {
						cursor.close();
					}
				}
			} else {
				alarm = lastAlarm;
			}

			// Rescheduling runs before any check on the alarm, so it happens even when no alarm
			// was found.
			AlarmScheduler.rescheduleNext(context);

			// A null alarm, or one isNearMidnight rejects, ends handling here, after rescheduling.
			if (alarm != null && AlarmScheduler.isNearMidnight(alarm)) {
				StringBuilder sbBuilder = new StringBuilder();
				sbBuilder.append("id : ").append(alarm.id).append("\r\n")
						.append("year : ").append(alarm.year).append("\r\n")
						.append("month : ").append(alarm.month).append("\r\n")
						.append("day : ").append(alarm.day).append("\r\n")
						.append("hour : ").append(alarm.hour).append("\r\n")
						.append("minute : ").append(alarm.minutes)
						.append("\r\n").append("repeat : ")
						.append(alarm.repeatType).append("\r\n")
						.append("message : ").append(alarm.message)
						.append("\r\n");
				Logger.debug("set alerting", sbBuilder.toString());
				// Types 0 and 1 (the TV-programme bell) play sound and open the alert screen, type 2
				// loads weather, type 3 loads hot series; recordAlarm codes 0, 1 and 2 follow these
				// types, and other types do nothing.
				if (alarm.type == 0 || alarm.type == 1) {
					LogUploader.recordAlarm(context, 0,
							System.currentTimeMillis());
					Intent playSound = new Intent(
							"com.bramedor.timealarm.ALARM_ALERT").setClass(context, AlertPlayer.class);
					AlarmScheduler.putAlarmExtras(playSound, alarm);
					context.startService(playSound);
					Intent popup = new Intent(context,
							TimeAlarmAlertActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
					// non-activity context.
					popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
					AlarmScheduler.putAlarmExtras(popup, alarm);
					// Extra "tag" carries the launch time in milliseconds as a string.
					popup.putExtra("tag", Long.toString(System
							.currentTimeMillis()));

					context.startActivity(popup);
				} else if (alarm.type == 2) {
					LogUploader.recordAlarm(context, 1,
							System.currentTimeMillis());
					AlarmHelper.loadWeatherCached(context,
							new WeatherAlarmCallback(this, context, alarm));
				} else if (alarm.type == 3) {
					LogUploader.recordAlarm(context, 2,
							System.currentTimeMillis());
					AlarmHelper.loadHotSeriesCached(context, false,
							new HotSeriesAlarmCallback(this, context, alarm));
					// Runs synchronously, so every listener registered for "alarm_action_edit" is
					// called before onReceive returns.
					AlarmActionDispatcher.dispatch("alarm_action_edit", alarm);
				}
			}
		}
	}

}
