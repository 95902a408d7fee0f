/*
 * Static calendar helpers for the alarm code. They all work in the default time zone through
 * Calendar.getInstance. One group reads the stored "H:mm" alarm time for a job id and splits it
 * into hour and minute. Another turns an epoch-millisecond time or a "yyyy-MM-dd" string into
 * weekday names, relative-day labels or formatted dates. WeatherAlarmCache uses isDaytimeHour and
 * the "今天"/"明天" labels from getDayLabelForDate to choose between today's and tomorrow's forecast.
 */
package com.bramedor.yy.alarm.helper;

import com.bramedor.yy.util.Preferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static final String TAG = DateUtils.class.getSimpleName();

	public static int getCurrentHour() {
		final Calendar calendar = Calendar.getInstance();
		final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		return currentHour;
	}

	/**
	 * Returns the hour part of the alarm time for job 2 (weather key) or job 3 (hot-series key),
	 * using "8:20" or "19:30" when the key is absent, so the weather default gives 8. Any other
	 * job id, or a null prefs, returns -1. A stored value without an integer before the colon
	 * makes parseInt throw.
	 */
	public static int getAlarmHour(int jobId, Preferences prefs) {
		int alarmHour = -1;
		if (prefs != null) {
			final String defaultTimeString = "8:20";
			final String defaultTimeString2 = "19:30";
			String timeString = "";
			String[] timeValues = null;
			switch (jobId) {
			// weather alarm
			case 2:
				timeString = prefs.contains("arlarm_weather_time") ? prefs.getStringOrEmpty("arlarm_weather_time") : defaultTimeString;
				timeValues = timeString.split(":");
				alarmHour = Integer.parseInt(timeValues[0]);
				break;
			// hot series alarm
			case 3:
				timeString = prefs.contains("arlarm_hot_series_time") ? prefs.getStringOrEmpty("arlarm_hot_series_time") : defaultTimeString2;
				timeValues = timeString.split(":");
				alarmHour = Integer.parseInt(timeValues[0]);
				break;
			}
		}
		return alarmHour;
	}

	/**
	 * Same lookup as getAlarmHour, but returns the part after the colon, so "19:30" gives 30. A
	 * stored value with no colon makes timeValues[1] throw.
	 */
	public static int getAlarmMinute(int jobId, Preferences prefs) {
		int alarmMinute = -1;
		if (prefs != null) {
			final String defaultTimeString = "8:20";
			final String defaultTimeString2 = "19:30";
			String timeString = "";
			String[] timeValues = null;
			switch (jobId) {
			// weather alarm
			case 2:
				timeString = prefs.contains("arlarm_weather_time") ? prefs.getStringOrEmpty("arlarm_weather_time") : defaultTimeString;
				timeValues = timeString.split(":");
				alarmMinute = Integer.parseInt(timeValues[1]);
				break;
			// hot series alarm
			case 3:
				timeString = prefs.contains("arlarm_hot_series_time") ? prefs.getStringOrEmpty("arlarm_hot_series_time") : defaultTimeString2;
				timeValues = timeString.split(":");
				alarmMinute = Integer.parseInt(timeValues[1]);
				break;
			}
		}
		return alarmMinute;
	}
	
	public static String getWeekdayName(long time) {
		String[] weekday = new String[] {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array
		// from Sunday; a Wednesday gives 4 - 1 = 3, "星期三".
		final int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekday[dayIndex >= 0 ? dayIndex : 0];
	}
	
	public static String getTomorrowWeekdayName(long time) {
		String[] weekday = new String[] {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// The day is added before the weekday is read, and adding rolls across month and year
		// ends, so a Saturday time yields index 0, "星期日".
		calendar.add(Calendar.DATE, 1);
		
		final int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekday[dayIndex >= 0 ? dayIndex : 0];
	}
	
	public static boolean isDaytimeHour(int currentDateHour) {
		// Daytime is hours 1 through 14 inclusive; hour 0 and hours 15 onward are not daytime, so
		// 14:59 counts and 15:00 does not.
		return currentDateHour > 0 && currentDateHour <= 14;
	}
	
	public static boolean isDaytime(long time) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return isDaytimeHour(hour);
	}
	
	/**
	 * Offsets from -2 to 3 get relative names; any other offset falls back to the weekday of
	 * calendarTime, so a date five days ahead is labelled by its weekday.
	 */
	private static String getRelativeDayName(int dateDiff, Calendar calendarTime) {
	    String dayLabel = null;
	    switch (dateDiff) {
	    case -2:
	        dayLabel = "前天";
	        break;
	    case -1:
	        dayLabel = "昨天";
	        break;
	    case 0:
	        dayLabel = "今天";
	        break;
	    case 1:
	        dayLabel = "明天";
	        break;
	    case 2:
	        dayLabel = "后天";
	        break;
	    case 3:
	        dayLabel = "大后天";
	        break;
	    default:
	        switch (calendarTime.get(Calendar.DAY_OF_WEEK)) {
	        case 1:
	            dayLabel = "星期日";
	            break;
	        case 2:
	            dayLabel = "星期一";
	            break;
	        case 3:
	            dayLabel = "星期二";
	            break;
	        case 4:
	            dayLabel = "星期三";
	            break;
	        case 5:
	            dayLabel = "星期四";
	            break;
	        case 6:
	            dayLabel = "星期五";
	            break;
	        case 7:
	            dayLabel = "星期六";
	        }
	        break;
	    }
	    return dayLabel;
	}
	
	/**
	 * Returns the relative-day label for a "yyyy-MM-dd" string, or null when the string cannot be
	 * parsed. Both calendars are cut back to midnight first, so only the calendar date counts and
	 * not the current time of day.
	 */
	public static String getDayLabelForDate(String inputDateStr) {
	    final Calendar calendarCurrent = Calendar.getInstance();
	    final Calendar calendarTime = Calendar.getInstance();
	    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	    try {
	        calendarCurrent.setTimeInMillis(System.currentTimeMillis());
	        calendarCurrent.set(Calendar.HOUR_OF_DAY, 0);
	        calendarCurrent.set(Calendar.MINUTE, 0);
	        calendarCurrent.set(Calendar.SECOND, 0);
	        calendarCurrent.set(Calendar.MILLISECOND, 0);

	        final Date inputDate = dateFormat.parse(inputDateStr);

	        calendarTime.setTime(inputDate);
	        calendarTime.set(Calendar.HOUR_OF_DAY, 0);
	        calendarTime.set(Calendar.MINUTE, 0);
	        calendarTime.set(Calendar.SECOND, 0);
	        calendarTime.set(Calendar.MILLISECOND, 0);
	    } catch (ParseException e) {
	        e.printStackTrace();
	        return null;
	    }

	    final long timeMillis = calendarTime.getTimeInMillis() - calendarCurrent.getTimeInMillis();
	    // Takes 86,400,000 ms per day and rounds to the nearest whole day, so a daylight-saving
	    // hour does not change the count. Tomorrow's date gives 86,400,000 / 86,400,000 = 1, labelled "明天".
	    int dateDiff = (int) Math.round(timeMillis / 86400000.0);
	    return getRelativeDayName(dateDiff, calendarTime);
	}
	
	/**
	 * Formats the day after time as "yyyy-MM-dd"; the DAY_OF_MONTH addition carries into the next
	 * month or year.
	 */
	public static String getTomorrowDate(long time) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = null;
		try {
			dateStr = dateFormat.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/**
	 * Uses the same pattern that getDayLabelForDate parses, so this output can be fed back to get
	 * a label.
	 */
	public static String formatDate(long time) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = null;
		try {
			dateStr = dateFormat.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
}
