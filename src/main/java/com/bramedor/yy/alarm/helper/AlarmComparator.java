/*
 * Orders alarms with disabled ones before enabled ones; among alarms sharing a state, a left alarm
 * of type 2 ranks first and a left alarm of type 3 ranks last.
 */
package com.bramedor.yy.alarm.helper;

import com.bramedor.timealarm.alarm.TimeAlarm;

import java.util.Comparator;

final class AlarmComparator implements Comparator {

	public int compareAlarms(TimeAlarm lhs, TimeAlarm rhs) {
		int result = 0;
		if ((!lhs.enabled && !rhs.enabled) || (lhs.enabled)
				&& (rhs.enabled)) {
			if (lhs.type == 2) {
				result = -1;
			} else if (lhs.type == 3) {
				result = 1;
			}
		} else if ((lhs.enabled && !rhs.enabled)) {
			result = 1;
		} else if ((!lhs.enabled && rhs.enabled)) {
			result = -1;
		}
		return result;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareAlarms((TimeAlarm)obj1, (TimeAlarm)obj2);
	}

}
