package com.bramedor.timealarm.alarm;

import android.text.format.DateUtils;

import java.util.Comparator;

final class AlarmTimeComparator implements Comparator {

    public int compareAlarmTimes(TimeAlarm a, TimeAlarm b) {
        // Orders by alarmTime minus alertDelay, truncated to whole minutes. Times within the same
        // whole minute compare equal.
        return Long.compare((a.alarmTime - a.alertDelay) / DateUtils.MINUTE_IN_MILLIS,
                (b.alarmTime - b.alertDelay) / DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareAlarmTimes((TimeAlarm) a, (TimeAlarm) b);
    }
}
