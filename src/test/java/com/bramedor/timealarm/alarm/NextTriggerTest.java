package com.bramedor.timealarm.alarm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

/** The next-trigger rules of AlarmScheduler.computeNextTrigger for every repeat type and snooze. */
public class NextTriggerTest {

    private interface DayRule {
        boolean matches(Calendar day);
    }

    private final Calendar now = Calendar.getInstance();

    /** An alarm at the current minute: today's occurrence has just passed. */
    private TimeAlarm alarm(int repeatType) {
        TimeAlarm alarm = new TimeAlarm();
        alarm.repeatType = repeatType;
        alarm.hour = now.get(Calendar.HOUR_OF_DAY);
        alarm.minutes = now.get(Calendar.MINUTE);
        alarm.year = now.get(Calendar.YEAR);
        alarm.month = now.get(Calendar.MONTH) + 1;
        alarm.day = now.get(Calendar.DAY_OF_MONTH);
        alarm.daysOfWeek = now.get(Calendar.DAY_OF_WEEK);
        return alarm;
    }

    /** The first day from today whose occurrence at hour:minute is not past and fits the rule. */
    private long firstMatch(TimeAlarm alarm, DayRule rule) {
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, alarm.hour);
        c.set(Calendar.MINUTE, alarm.minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.before(now) || !rule.matches(c)) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTimeInMillis();
    }

    private static int dow(Calendar c) {
        return c.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void eachRepeatTypeFindsItsNextDay() {
        final TimeAlarm daily = alarm(1);
        assertEquals(firstMatch(daily, c -> true), AlarmScheduler.computeNextTrigger(daily));

        final TimeAlarm weekly = alarm(2);
        assertEquals(firstMatch(weekly, c -> dow(c) == weekly.daysOfWeek), AlarmScheduler.computeNextTrigger(weekly));

        final TimeAlarm monthly = alarm(3);
        assertEquals(firstMatch(monthly, c -> c.get(Calendar.DAY_OF_MONTH) == monthly.day),
                AlarmScheduler.computeNextTrigger(monthly));

        final TimeAlarm yearly = alarm(4);
        assertEquals(firstMatch(yearly, c -> c.get(Calendar.MONTH) + 1 == yearly.month
                && c.get(Calendar.DAY_OF_MONTH) == yearly.day), AlarmScheduler.computeNextTrigger(yearly));

        TimeAlarm mondayWednesday = alarm(5);
        mondayWednesday.weekdayBits = TimeAlarm.REPEAT_CODES.get(Calendar.MONDAY)
                * TimeAlarm.REPEAT_CODES.get(Calendar.WEDNESDAY);
        assertEquals(firstMatch(mondayWednesday, c -> dow(c) == Calendar.MONDAY || dow(c) == Calendar.WEDNESDAY),
                AlarmScheduler.computeNextTrigger(mondayWednesday));

        TimeAlarm workdays = alarm(6);
        assertEquals(firstMatch(workdays, c -> dow(c) != Calendar.SATURDAY && dow(c) != Calendar.SUNDAY),
                AlarmScheduler.computeNextTrigger(workdays));

        TimeAlarm weekend = alarm(7);
        assertEquals(firstMatch(weekend, c -> dow(c) == Calendar.SATURDAY || dow(c) == Calendar.SUNDAY),
                AlarmScheduler.computeNextTrigger(weekend));
    }

    @Test
    public void oneTimeAlarmKeepsItsDateAndSnoozeAddsItsDelay() {
        TimeAlarm once = alarm(0);
        once.year = now.get(Calendar.YEAR) + 1;
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.YEAR, 1);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), AlarmScheduler.computeNextTrigger(once));

        once.alertDelay = 600000;
        assertEquals(expected.getTimeInMillis() + 600000, AlarmScheduler.computeNextTrigger(once));
    }

    @Test
    public void snoozedRepeatingAlarmRingsTenMinutesAfterTodaysOccurrence() {
        TimeAlarm daily = alarm(1);
        daily.alertDelay = 600000;
        Calendar today = (Calendar) now.clone();
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis() + 600000, AlarmScheduler.computeNextTrigger(daily));
    }

    @Test
    public void dateFilterPlacesEachRepeatingAlarmFromTheRangeStart() {
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        TimeAlarm tomorrowsWeekly = alarm(2);
        tomorrowsWeekly.daysOfWeek = dow(tomorrow);
        TimeAlarm todaysWeekly = alarm(2);
        int from = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        int to = tomorrow.get(Calendar.YEAR) * 10000 + (tomorrow.get(Calendar.MONTH) + 1) * 100
                + tomorrow.get(Calendar.DAY_OF_MONTH);
        assertEquals(2, AlarmScheduler.filterAlarmsByDate(Arrays.asList(tomorrowsWeekly, todaysWeekly), from, to).size());
    }
}
