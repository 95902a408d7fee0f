package com.bramedor.yy.ui.main;

import java.util.Calendar;

public class WeekdayUtils {

	private static final String[] weekdayNames;
	
	static {
		weekdayNames = buildWeekdayNames();
	}
	/**
	 * Get the day number for the next day based on a specific direction
	 * @param dayNumber	<code>Calendar.SUNDAY - Calendar.SATURDAY</code>
	 * @param direction <code>1</code> or <code>2</code>
	 */
	public static int shiftDay(int dayNumber, int direction) {
		// Any direction other than 1 or 2 returns -1.
		int nextDay = -1;
		
		if (direction == 2) {
			// Direction 2 wraps past Saturday. For example, Friday (6) + 2 = 8 gives Sunday (1),
			// and Saturday (7) gives Monday (2).
			nextDay = dayNumber + 2;
			if (nextDay > Calendar.SATURDAY) {
				nextDay -= Calendar.SATURDAY;
			}
		} 
		
		if (direction == 1) {
			// Direction 1 wraps to Sunday past Saturday. For example, Saturday (7) gives Sunday (1).
			nextDay = dayNumber + 1;
			if (nextDay > Calendar.SATURDAY) {
				nextDay = Calendar.SUNDAY;
			}
		}
		
		return nextDay;
	}
	
	/**
	 * Translate a day number to a string representating it's day of the week
	 * @param dayNumber	<code>Calendar.SUNDAY - Calendar.SATURDAY</code>
	 */
	public static String getWeekdayName(int dayNumber) {
		return weekdayNames[dayNumber];
	}
	
	private static String[] buildWeekdayNames() {
		// The array is indexed directly by the Calendar constants 1 to 7. Index 0 and indexes 8
		// and 9 stay null.
		String[] weekdayNames = new String[10];
        
        weekdayNames[Calendar.SUNDAY] = "周日";
  		weekdayNames[Calendar.MONDAY] = "周一";
  		weekdayNames[Calendar.TUESDAY] = "周二";
  		weekdayNames[Calendar.WEDNESDAY] = "周三";
  		weekdayNames[Calendar.THURSDAY] = "周四";
  		weekdayNames[Calendar.FRIDAY] = "周五";
  		weekdayNames[Calendar.SATURDAY] = "周六";
		
		return weekdayNames;
		
	}
}
