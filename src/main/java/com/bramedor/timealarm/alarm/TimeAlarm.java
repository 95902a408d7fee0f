/*
 * Models one stored alarm, built either with unset date and time fields or from a cursor row laid
 * out as AlarmColumns.COLUMNS. weekdayBits holds the product of the chosen days' prime codes,
 * which buildWeekLabel turns back into text through divisibility tests. getRepeatLabel picks its
 * text from repeatType, and TIME_COMPARATOR orders alarms by trigger time.
 */
package com.bramedor.timealarm.alarm;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple Alarm model class.
 */
public class TimeAlarm {
    /**
     * Index 0 is empty so day numbers 1 to 7 index directly; a daysOfWeek outside 0 to 7 throws in
     * getRepeatLabel.
     */
    public static final String[] WEEK_DAY_LABELS= new String[] { "","周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    public static String[] NUMERAL_LABELS = new String[] { "", "一", "二", "三", "四", "五", "六", "日" };
 
    public static Map<Integer, Integer> REPEAT_CODES = null;
    public static Comparator TIME_COMPARATOR = new AlarmTimeComparator();

    static{

    	// day of the week -> prime factor that marks it in weekdayBits
    	REPEAT_CODES = new HashMap<Integer, Integer>();
    	// Multiplying the codes of chosen days gives weekdayBits, e.g. days 2 and 7 give 2 * 13 =
    	// 26; all seven give 510510, well within int.
    	REPEAT_CODES.put(1, 17);
    	REPEAT_CODES.put(2, 2);
    	REPEAT_CODES.put(3, 3);
    	REPEAT_CODES.put(4, 5);
    	REPEAT_CODES.put(5, 7);
    	REPEAT_CODES.put(6, 11);
    	REPEAT_CODES.put(7, 13);
    	
    }

    public int id;
    public boolean enabled;

    public int hour;
    public int minutes;
    public int day;
    public int month;
    public int year;
    public boolean vibrate;
    public boolean silent;
    public int weekdayBits;
    
    public int daysOfWeek;
    public int daysOfMonth;
    public int daysOfYear;
    public long alarmTime;
    public Uri alertUri;
    
    public int type;
    public String alertTitle;
    public int alertDelay;
    
    public String message;
    public int repeatType;

    /**
     * -1 marks the date and time fields as unset; weekdayBits 1 is the empty product, no day
     * chosen.
     */
    public TimeAlarm() {
    	hour = -1;
        minutes = -1;
        day = -1;
        month = -1;
        year = -1;
        vibrate = true;
        silent = false;
        weekdayBits = 1;
    }

    /**
     * The cursor must sit on a row whose columns follow AlarmColumns.COLUMNS, since every field is
     * read by fixed index.
     */
    public TimeAlarm(Cursor c) {
 
    	hour = -1;
        minutes = -1;
        day = -1;
        month = -1;
        year = -1;
        vibrate = true;
        silent = false;
        weekdayBits = 1;
    	
        id = c.getInt(0);
        // Only a stored 1 counts as true, here and for vibrate.
        enabled = c.getInt(11) == 1;
        hour = c.getInt(1);
        minutes = c.getInt(2);
        day = c.getInt(3);
        month = c.getInt(4);
        year = c.getInt(5);
        daysOfWeek = c.getInt(6);
        daysOfMonth = c.getInt(7);
        daysOfYear = c.getInt(8);
        alarmTime = c.getLong(9);
        repeatType = c.getInt(10);
        vibrate = c.getInt(12) == 1;
        message = c.getString(13);

        String alertString = c.getString(14);
        // "silent" leaves alertUri null, and a null or empty string falls back to the default
        // alarm URI, so alertUri is null only for silent alarms.
        if ("silent".equals(alertString)) {
            silent = true;
        } else {
            if (alertString != null && alertString.length() != 0) {
                alertUri = Uri.parse(alertString);
            }

            // If the database alert url string is null or blank, set it
            // to the default alert.
            if (alertUri == null) {
            	alertUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
        }
        weekdayBits = c.getInt(15);
        type = c.getInt(16);
        alertTitle = c.getString(17);
        alertDelay = c.getInt(18);
    }
    
    /**
     * Each prime from 2 to 17 that divides weekdayBits appends one numeral, so 26 gives the weekly
     * prefix plus "一" and "六"; a repeated factor such as 4 counts once.
     */
    public static String buildWeekLabel(TimeAlarm alarm){
    	
    	String label = "每周";
    	int daycount = 0;
    	int weekdaycount = 0;
    	int weekendcount = 0;
    	// Since 0 % p == 0 for every prime, this guard keeps 0 from marking all seven days.
    	if(alarm.weekdayBits != 0) {
    		if(alarm.weekdayBits % 2 == 0) {
    			label += NUMERAL_LABELS[1];
    			daycount ++;
    			weekdaycount ++;
    		}
    		if(alarm.weekdayBits % 3 == 0) {
    			label += NUMERAL_LABELS[2];
    			daycount ++;
    			weekdaycount ++;
    		}
    		if(alarm.weekdayBits % 5 == 0) {
    			label += NUMERAL_LABELS[3];
    			daycount ++;
    			weekdaycount ++;
    		}
    		if(alarm.weekdayBits % 7 == 0) {
    			label += NUMERAL_LABELS[4];
    			daycount ++;
    			weekdaycount ++;
    		}
    		if(alarm.weekdayBits % 11 == 0) {
    			label += NUMERAL_LABELS[5];
    			daycount ++;
    			weekdaycount ++;
    		}
    		if(alarm.weekdayBits % 13 == 0) {
    			label += NUMERAL_LABELS[6];
    			daycount ++;
    			weekendcount ++;
    		}
    		if(alarm.weekdayBits % 17 == 0) {
    			label += NUMERAL_LABELS[7];
    			daycount ++;
    			weekendcount ++;
    		}
    	}
    	
    	// All seven days override everything; otherwise the five primes 2 to 11 without 13 or 17,
    	// or 13 and 17 alone, replace the label with fixed text, e.g. 2310 gives "工作日".
    	if(daycount == 7) label = "每天";
    	else if(weekdaycount == 5 && weekendcount == 0) label = "工作日";
    	else if(weekendcount == 2 && weekdaycount == 0) label = "周末";
    	return label;
    }

    
    /**
     * Creates a human-readable label for the repeat mode of this alarm.
     * 
     * @return the repeat label, or an empty String for other repeat modes
     */
    public String getRepeatLabel() {
    	
        String dayMask = "";
        // Codes not listed, such as 7 set by RepeatDialog, return an empty String.
        switch (repeatType) {
	        case 0:
	        	// Month and day are zero-padded to two digits, so month 3 prints as 03; in case 3
	        	// the day is unpadded.
	        	dayMask = String.format("%d/%02d/%02d", year, month, day);
	            break;
	
	        case 1:
	        	dayMask = "每日";
	            break;
	
	        case 2:
	        	dayMask = "每" + WEEK_DAY_LABELS[daysOfWeek];
	            break;
	
	        case 3:
	        	dayMask = "每月" + day;
	            break;
	
	        case 4:
	        	dayMask = String.format("每年%02d-%02d", month, day);
	            break;
	        case 5:
	        	dayMask = buildWeekLabel(this);
	        	break;
	        case 6:
        		dayMask = "工作日";
	        	break;
        }

        return dayMask;
    }
    
	public String getKey () {
		// Fields are concatenated without separators, and a null message contributes "null".
		return message + year + month + day + hour + minutes;
	}
    
    
}
