package com.bramedor.timealarm.alarm;

import android.text.format.DateUtils;

import java.util.Comparator;

final class AlarmTimeComparator implements Comparator {

    public int compareAlarmTimes(TimeAlarm a, TimeAlarm b) {
        // Orders by alarmTime minus alertDelay, truncated to whole minutes. Differences under a
        // minute compare equal.
        return (int) ((a.alarmTime - a.alertDelay - (b.alarmTime - b.alertDelay)) / DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareAlarmTimes((TimeAlarm) a, (TimeAlarm) b);
    }
}
