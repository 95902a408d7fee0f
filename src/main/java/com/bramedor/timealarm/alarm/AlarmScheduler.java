/*
 * Static helpers that store alarms through the content provider at AlarmColumns.CONTENT_URI and
 * keep at most one system wake-up pending, for the earliest alarm. Writes (insert, update, enable,
 * delete) change rows and then call rescheduleNext. That method cancels the pending broadcast for
 * every stored id, asks findNextAlarm for the earliest enabled trigger not before now, and
 * registers a single RTC_WAKEUP broadcast to TimeAlarmReceiver. The loaders build TimeAlarm
 * objects from cursor rows and refresh each alarmTime with computeNextTrigger, and the date
 * filters reuse the same weekday and month-day walkers. Alarms pass between components as Intent
 * extras, written by putAlarmExtras and read back by alarmFromIntent.
 */
package com.bramedor.timealarm.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bramedor.yy.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * @Brief 定时器类，提供增删改查等功能接口
 */
public class AlarmScheduler
{

    /**
     * Before the insert, existsWithSameTime deletes every stored alarm with the same message,
     * date, hour and minute. toContentValues also writes the computed trigger into alarm.alarmTime
     * for one-time alarms. The returned value comes from computeNextTrigger and does not depend on
     * which alarm rescheduleNext ends up arming.
     */
    public static long insertAlarm(Context context, TimeAlarm alarm)
    {
        existsWithSameTime(context, alarm);

        ContentValues values = toContentValues(alarm);
        ContentResolver resolver = context.getContentResolver();
        Uri result = resolver.insert(AlarmColumns.CONTENT_URI, values);
        // parseId reads the trailing numeric segment of the new row's URI, and the result is
        // narrowed to int for the alarm's id.
        alarm.id = (int) ContentUris.parseId(result);

        long time = computeNextTrigger(alarm);
        rescheduleNext(context);

        return time;
    }

    /**
     * Mutates the given alarm as well. alarmTime becomes the computed trigger for repeat type 0
     * and 0 for any other repeat type, and that value goes into the alarmtime column. Booleans are
     * stored as 1 or 0, and a null alertUri is stored as the text silent.
     */
    public static ContentValues toContentValues(TimeAlarm alarm)
    {
        ContentValues resultValues = new ContentValues();
        if (alarm.repeatType == 0)
        {
            alarm.alarmTime = computeNextTrigger(alarm);
        }
        else
        {
            alarm.alarmTime = 0;
        }

        resultValues.put("enabled", alarm.enabled ? 1 : 0);
        resultValues.put("hour", alarm.hour);
        resultValues.put("minutes", alarm.minutes);
        resultValues.put("day", alarm.day);
        resultValues.put("month", alarm.month);
        resultValues.put("year", alarm.year);
        resultValues.put("daysofweek", alarm.daysOfWeek);
        resultValues.put("daysofmonth", alarm.daysOfMonth);
        resultValues.put("daysofyear", alarm.daysOfYear);
        resultValues.put("alarmtime", alarm.alarmTime);
        resultValues.put("repeat", alarm.repeatType);
        resultValues.put("vibrate", alarm.vibrate ? 1 : 0);
        resultValues.put("message", alarm.message);
        resultValues.put("sweekday", alarm.weekdayBits);
        resultValues.put("type", alarm.type);
        resultValues.put("alert_title", alarm.alertTitle);
        resultValues.put("alert_delay", alarm.alertDelay);

        if (alarm.alertUri != null)
        {
            resultValues.put("alert", alarm.alertUri.toString());
        }
        else
        {
            resultValues.put("alert", "silent");
        }
        return resultValues;
    }

    /**
     * Returns only enabled rows, in provider order; findNextAlarm picks the minimum itself, so no
     * sort is needed.
     */
    private static Cursor queryEnabled(ContentResolver resolver)
    {
        return resolver.query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS,
                "enabled=1", null, null);
    }

    /**
     * The where text is passed as the raw selection with no bound arguments. Rows come back
     * ordered by year, month, day, hour and then minutes, all ascending.
     */
    private static Cursor queryAlarms(ContentResolver resolver, String where)
    {
        return resolver.query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS,
                where, null, "year, month, day, hour, minutes ASC");
    }

    /**
     * Rebuilds an alarm from the extras keys that putAlarmExtras writes, and a missing key gives
     * the Bundle default (0, false or null). An intent with no extras makes getExtras return null,
     * and the exception this causes, like any other thrown here, makes the result null. alertUri
     * stays null when no alert string is present.
     */
    public static TimeAlarm alarmFromIntent(Intent intent)
    {
        TimeAlarm alarm;
        try
        {
            alarm = new TimeAlarm();
            alarm.id = intent.getExtras().getInt("id");
            alarm.enabled = intent.getExtras().getBoolean("enabled");
            alarm.hour = intent.getExtras().getInt("hour");
            alarm.minutes = intent.getExtras().getInt("minutes");
            alarm.day = intent.getExtras().getInt("day");
            alarm.month = intent.getExtras().getInt("month");
            alarm.year = intent.getExtras().getInt("year");
            alarm.daysOfWeek = intent.getExtras().getInt("daysOfWeek");
            alarm.daysOfMonth = intent.getExtras().getInt("daysOfMonth");
            alarm.daysOfYear = intent.getExtras().getInt("daysOfYear");
            alarm.weekdayBits = intent.getExtras().getInt("someWeekDayTag");
            alarm.alarmTime = intent.getExtras().getLong("time");
            alarm.repeatType = intent.getExtras().getInt("repeat");
            alarm.vibrate = intent.getExtras().getBoolean("vibrate");

            if (intent.getExtras().getString("alert") != null)
            {
                alarm.alertUri = Uri.parse(intent.getExtras().getString("alert"));
            }
            alarm.alertTitle = intent.getExtras().getString("alert_title");
            alarm.silent = intent.getExtras().getBoolean("silent");
            alarm.message = intent.getExtras().getString("message");
            alarm.type = intent.getExtras().getInt("type");
            // This read replaces the alert_title value above, so alertTitle ends up holding the
            // alertTitle key that putAlarmExtras writes.
            alarm.alertTitle = intent.getExtras().getString("alertTitle");
            alarm.alertDelay = intent.getExtras().getInt("alertDelay");
        }
        catch (Exception e)
        {
            alarm = null;
        }
        return alarm;
    }

    /**
     * Counts the days to move forward from the calendar's weekday to sWeekDay, both in Calendar
     * DAY_OF_WEEK numbering, giving 0 to 6 for an sWeekDay of 1 to 7. An sWeekDay of 0 returns -1,
     * which callers treat as no move. Example: MONDAY (2) seen from a FRIDAY (6) gives 2 - 6 = -4,
     * plus 7 = 3.
     */
    private static int daysUntilWeekday(Calendar currentCalendar, int sWeekDay)
    {
        if (sWeekDay == 0)
        {
            return -1;
        }
        else
        {
            int ret = sWeekDay - currentCalendar.get(Calendar.DAY_OF_WEEK);
            if (ret < 0)
            {
                ret += 7;
            }
            return ret;
        }
    }

    /**
     * Both branches return only enabled rows, and onlyToday also drops rows whose type is 3 or 2.
     * Each alarm's alarmTime is recomputed, replacing the stored column, and the list is sorted
     * with TimeAlarm.TIME_COMPARATOR.
     */
    public static List loadAlarms(Context context, boolean onlyToday)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if (onlyToday)
        {
            stringBuilder.append("type").append("<>")
                    .append(3);
            stringBuilder.append(" AND ").append("type").append("<>")
                    .append(2);
            stringBuilder.append(" AND ").append("enabled=1");
        }
        else
        {
            stringBuilder.append("enabled=1");
        }
        String where = stringBuilder.toString();
        Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI,
                AlarmColumns.COLUMNS, where, null, null);
        List alarms = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            TimeAlarm alarm = new TimeAlarm(cursor);
            alarm.alarmTime = computeNextTrigger(alarm);
            alarms.add(alarm);
            cursor.moveToNext();
        }

        cursor.close();
        Collections.sort(alarms, TimeAlarm.TIME_COMPARATOR);
        return alarms;
    }

    /**
     * Builds a selection such as type=1 OR type=4 from the given values. Unlike loadAlarms, it
     * ignores the enabled flag and keeps provider order, though alarmTime is still recomputed for
     * each row.
     */
    public static List loadAlarmsByType(Context context, int... ts)
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ts.length; i++)
        {
            if (i == 0)
            {
                stringBuilder.append("type").append("=").append(ts[0]);
            }
            else
            {
                stringBuilder.append(" OR ").append("type").append("=").append(ts[i]);
            }
        }

        String where = stringBuilder.toString();

        Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI,
                AlarmColumns.COLUMNS, where, null, null);
        List alarms = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            TimeAlarm alarm = new TimeAlarm(cursor);
            alarm.alarmTime = computeNextTrigger(alarm);
            alarms.add(alarm);
            cursor.moveToNext();
        }

        cursor.close();

        return alarms;
    }

    /**
     * An id of -1 is ignored. Pending broadcasts are cancelled for all stored ids while this row
     * still exists, so its own pending alert is cleared too. The row is then deleted, and
     * rescheduleNext arms whichever enabled alarm is now earliest.
     */
    public static void deleteAlarm(Context context, int alarmId)
    {
        if (alarmId == -1)
            return;

        cancelAllAlarms(context);

        ContentResolver resolver = context.getContentResolver();

        resolver.delete(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, alarmId), "", null);

        rescheduleNext(context);
    }

    /**
     * For each stored id, rebuilds the intent that scheduleAlarm uses: the same action, receiver
     * class, data URI and request code 0. PendingIntent matching ignores extras, so this matches
     * the broadcast registered there and AlarmManager.cancel removes it. Disabled rows are
     * included, so an alert armed before its row was disabled is still cleared.
     */
    private static void cancelAllAlarms(Context context)
    {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI,
                new String[] { "_id" }, null, null, "_id ASC ");

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            int iId = cursor.getInt(0);
            Intent intent = new Intent("com.bramedor.timealarm.ALARM_ALERT");
            intent.setClass(context, TimeAlarmReceiver.class);
            intent.setData(Uri.withAppendedPath(AlarmColumns.CONTENT_URI,
                    String.valueOf(iId)));

            // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent before a new one is
            // created and handed to cancel.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(sender);

            cursor.moveToNext();
        }

        cursor.close();

    }

    /**
     * Arms one RTC_WAKEUP broadcast at triggerMillis, a wall-clock epoch time that wakes the
     * device. The data URI ends in the alarm id, which keeps the intent distinct per alarm and is
     * what cancelAllAlarms rebuilds. The alarm object is also stored in the static field
     * TimeAlarmReceiver.lastAlarm.
     */
    private static void scheduleAlarm(Context context, TimeAlarm alarm, long triggerMillis)
    {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("com.bramedor.timealarm.ALARM_ALERT");
        intent.setClass(context, TimeAlarmReceiver.class);
        intent.setData(Uri.withAppendedPath(AlarmColumns.CONTENT_URI,
                String.valueOf(alarm.id)));

        // timeTag records when scheduling happened, as Date.toGMTString text, and like any extra
        // it plays no part in intent matching.
        Date date = new Date(System.currentTimeMillis());
        intent.putExtra("timeTag", date.toGMTString());

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        am.set(AlarmManager.RTC_WAKEUP, triggerMillis, sender);

        TimeAlarmReceiver.lastAlarm = alarm;
    }

    /**
     * A null alarm is ignored. Only the enabled column is written, plus a fresh alarmtime when a
     * one-time alarm is being enabled; disabling leaves the stored alarmtime as it was. The
     * pruning below runs on every call, whichever way the flag moved.
     */
    public static void enableAlarm(Context context, TimeAlarm alarm, boolean enabled)
    {
        if (alarm == null)
            return;

        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues(2);
        values.put("enabled", enabled ? 1 : 0);

        if (enabled)
        {
            if (alarm.repeatType == 0)
                values.put("alarmtime", computeNextTrigger(alarm));
        }

        resolver.update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI,
                alarm.id), values, null, null);

        // keep at most 50 disabled one-time alarms, deleting the oldest ones
        List<Integer> list = new ArrayList<Integer>();
        Cursor cursor = resolver.query(AlarmColumns.CONTENT_URI,
                new String[] { "_id" }, "enabled='0' and repeat='0'", null, "_id ASC ");

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            int iId = cursor.getInt(0);
            Integer tempId = iId;
            list.add(tempId);
            cursor.moveToNext();
        }
        cursor.close();
        // Example: with 53 such rows the ids are in ascending order, so the three smallest ids are
        // deleted and 50 remain.
        while (list.size() > 50)
        {
            Integer deleteId = list.remove(0);
            resolver.delete(
                    ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, deleteId.intValue()), null,
                    null);
        }

        // Runs after both the update and the pruning, so the pending alert reflects the new set of
        // enabled alarms.
        rescheduleNext(context);
    }

    /**
     * Writes every field under the keys that alarmFromIntent reads. The alert URI travels as a
     * string, or as null when there is none.
     */
    public static void putAlarmExtras(Intent intent, TimeAlarm alarm)
    {
        intent.putExtra("id", alarm.id);
        intent.putExtra("enabled", alarm.enabled);
        intent.putExtra("hour", alarm.hour);
        intent.putExtra("minutes", alarm.minutes);
        intent.putExtra("day", alarm.day);
        intent.putExtra("month", alarm.month);
        intent.putExtra("year", alarm.year);
        intent.putExtra("daysOfWeek", alarm.daysOfWeek);
        intent.putExtra("daysOfMonth", alarm.daysOfMonth);
        intent.putExtra("daysOfYear", alarm.daysOfYear);

        intent.putExtra("someWeekDayTag", alarm.weekdayBits);

        intent.putExtra("time", alarm.alarmTime);
        intent.putExtra("repeat", alarm.repeatType);
        intent.putExtra("vibrate", alarm.vibrate);
        intent.putExtra("alert", alarm.alertUri == null ? null : alarm.alertUri
                .toString());
        intent.putExtra("alertTitle", alarm.alertTitle);
        intent.putExtra("silent", alarm.silent);
        intent.putExtra("message", alarm.message);
        intent.putExtra("type", alarm.type);

        intent.putExtra("alertDelay", alarm.alertDelay);
    }

    /**
     * Steps one day at a time until the day of month equals sMonthDay, and a calendar already on
     * that day does not move. A value of 0 leaves the calendar unchanged. Example: from the 30th
     * of a 30-day month with sMonthDay 31, it walks into later months until it lands on a 31st.
     */
    private static void advanceToDay(Calendar calendar, int sMonthDay)
    {
        if (sMonthDay != 0)
        {
            while (calendar.get(Calendar.DAY_OF_MONTH) != sMonthDay)
            {
                calendar.add(Calendar.DATE, 1);
            }
        }

    }

    /**
     * Walks forward a day at a time until MONTH equals alarm.month - 1 (the month is stored
     * 1-based, Calendar counts from 0) and DAY_OF_MONTH equals alarm.day. A calendar already on
     * that date stays put, and a target of 29 February walks on to the next leap year.
     */
    private static void advanceToMonthDay(Calendar calendar, TimeAlarm alarm)
    {
        if (alarm == null)
            return;
        while (calendar.get(Calendar.MONTH) != alarm.month - 1
                || calendar.get(Calendar.DAY_OF_MONTH) != alarm.day)
        {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return;
    }

    /**
     * Collects column 0 of every matching row, then deletes each id through deleteAlarm, which
     * cancels all pending alerts and reschedules once per id. Returns true when at least one row
     * matched, that is, when deleteAlarm was called at least once.
     */
    private static boolean deleteMatching(Context context, TimeAlarm alarm, String where,
            String[] whereArgs)
    {
        boolean exists = false;

        Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI,
                AlarmColumns.COLUMNS, where, whereArgs, null);

        List deleteIDList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            int iId = cursor.getInt(0);
            Integer nal = iId;
            deleteIDList.add(nal);
            exists = true;
            cursor.moveToNext();
        }

        Iterator iter = deleteIDList.iterator();
        while (iter.hasNext())
        {
            Integer id = (Integer) iter.next();
            deleteAlarm(context, id.intValue());
        }

        cursor.close();
        return exists;
    }

    /**
     * First deletes other rows (different _id) with the same message, date, hour and minute. It
     * then rewrites this row from toContentValues, which also refreshes alarm.alarmTime for
     * one-time alarms, and returns the trigger from computeNextTrigger.
     */
    public static long updateAlarm(Context context, TimeAlarm alarm)
    {
        existsOtherWithSameTime(context, alarm);

        ContentValues values = toContentValues(alarm);
        ContentResolver resolver = context.getContentResolver();

        resolver.update(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI,
                alarm.id), values, null, null);

        long time = computeNextTrigger(alarm);
        rescheduleNext(context);
        return time;
    }

    /**
     * Returns rows whose type column is 1, enabled or not, unsorted, with alarmTime recomputed.
     */
    public static List loadOneTimeAlarms(Context context)
    {
        Cursor cursor = context.getContentResolver().query(AlarmColumns.CONTENT_URI,
                AlarmColumns.COLUMNS, "type=1", null, null);
        List alarms = new ArrayList();
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            TimeAlarm alarm = new TimeAlarm(cursor);
            alarm.alarmTime = computeNextTrigger(alarm);
            alarms.add(alarm);
            cursor.moveToNext();
        }
        cursor.close();
        return alarms;
    }

    /**
     * Scans enabled rows, recomputing each trigger, and keeps the smallest one not before now, so
     * a one-time alarm whose time has passed never qualifies. The comparison is strict, so the
     * first row seen wins a tie. Returns null when the cursor is null or nothing qualifies;
     * otherwise the chosen alarm's alarmTime holds the trigger that rescheduleNext arms.
     */
    public static TimeAlarm findNextAlarm(Context context)
    {
        TimeAlarm result = null;
        long nextTriggerMillis = Long.MAX_VALUE;

        final long now = System.currentTimeMillis();
        TimeAlarm alarm;

        Cursor cursor = queryEnabled(context.getContentResolver());

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    alarm = new TimeAlarm(cursor);

                    alarm.alarmTime = computeNextTrigger(alarm);

                    if (alarm.alarmTime >= now
                            && alarm.alarmTime < nextTriggerMillis)
                    {
                        nextTriggerMillis = alarm.alarmTime;
                        result = alarm;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (result != null)
        {
            StringBuilder logStr = new StringBuilder();
            logStr.append("id : ").append(result.id).append("\r\n");
            logStr.append("year : ").append(result.year).append("\r\n");
            logStr.append("month : ").append(result.month).append("\r\n");
            logStr.append("day : ").append(result.day).append("\r\n");
            logStr.append("hour : ").append(result.hour).append("\r\n");
            logStr.append("minute : ").append(result.minutes).append("\r\n");
            logStr.append("repeat : ").append(result.repeatType).append("\r\n");
            logStr.append("message : ").append(result.message).append("\r\n");
            Logger.debug("set alarm", logStr.toString());
        }
        return result;
    }

    /**
     * Repeating alarms always count as upcoming. A one-time alarm counts when its stored date,
     * hour and minute are not yet past. The delay is added before the seconds are cleared, so only
     * the whole minutes it carries into count. At 40 s past the minute a 30 000 ms delay moves the
     * time one minute later, while at 10 s it changes nothing.
     */
    public static boolean isUpcoming(TimeAlarm alarm)
    {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());

        Calendar buffer = (Calendar) current.clone();
        if (alarm.repeatType == 0)
        {
            // The month is stored 1-based. Repeating alarms keep today's date here, and the check
            // below accepts them whatever the result.
            buffer.set(alarm.year, alarm.month - 1, alarm.day);
        }
        buffer.set(Calendar.HOUR_OF_DAY, alarm.hour);
        buffer.set(Calendar.MINUTE, alarm.minutes);
        buffer.add(Calendar.MILLISECOND, alarm.alertDelay);
        buffer.set(Calendar.SECOND, 0);
        buffer.set(Calendar.MILLISECOND, 0);
        if (alarm.repeatType != 0
                || (!buffer.before(current)))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns epoch millis. A one-time alarm (repeat 0) gives its stored date and time plus
     * alertDelay, even when that is in the past. A repeating alarm starts from today at
     * hour:minute, or from tomorrow if that time plus the delay has passed, moves forward by repeat
     * type, and then adds the delay.
     */
    public static long computeNextTrigger(TimeAlarm alarm)
    {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        if (alarm.repeatType == 0)
        {

            // Calendar months are 0-based, hence month - 1. Seconds and milliseconds are zeroed so
            // the time sits exactly on the minute before the delay is added.
            now.set(alarm.year, alarm.month - 1, alarm.day, alarm.hour,
                    alarm.minutes, 0);
            now.set(Calendar.MILLISECOND, 0);

            now.add(Calendar.MILLISECOND, alarm.alertDelay);
        }
        else
        {
            Calendar buffer = (Calendar) now.clone();
            buffer.set(Calendar.HOUR_OF_DAY, alarm.hour);
            buffer.set(Calendar.MINUTE, alarm.minutes);
            buffer.add(Calendar.MILLISECOND, alarm.alertDelay);
            buffer.set(Calendar.SECOND, 0);
            buffer.set(Calendar.MILLISECOND, 0);
            // buffer includes the delay, so a snooze that still lies ahead keeps today. Example
            // with no delay: at 08:30 an 08:00 alarm has passed, so the base moves to tomorrow at
            // 08:00; at 07:30 it stays today.
            if (buffer.before(now))
            {
                now.add(Calendar.DAY_OF_YEAR, 1);
            }
            now.set(Calendar.HOUR_OF_DAY, alarm.hour);
            now.set(Calendar.MINUTE, alarm.minutes);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            // From the base day, each repeat type walks forward to its next matching day, and the
            // base day itself counts when it matches.
            if (alarm.repeatType == 2)
            {
                // Here daysOfWeek holds a single Calendar weekday; 0 gives -1 and no move.
                int addDays = daysUntilWeekday(now, alarm.daysOfWeek);
                if (addDays > 0)
                {
                    now.add(Calendar.DAY_OF_WEEK, addDays);
                }
            }

            else if (alarm.repeatType == 3)
            {

                // alarm.day is a day of month, and the walk may cross into later months.
                advanceToDay(now, alarm.day);
            }
            else if (alarm.repeatType == 4)
            {

                advanceToMonthDay(now, alarm);
            }
            else if (alarm.repeatType == 5)
            {

                // weekdayBits combines REPEAT_CODES values by multiplication;
                // advanceToSpecialWeekday stops on a day whose code divides it.
                advanceToSpecialWeekday(now, alarm.weekdayBits);
            }
            else if (alarm.repeatType == 6)
            {

                // Product of the codes for Calendar days 2 to 6, MONDAY through FRIDAY, so the
                // walk stops on a day whose code divides this product.
                int n_sweek = 1;

                for (int i = 2; i <= 6; i++)
                {
                    n_sweek *= TimeAlarm.REPEAT_CODES.get(i).intValue();
                }
                advanceToSpecialWeekday(now, n_sweek);
            }
            else if (alarm.repeatType == 7)
            {

                // Product of the codes for SUNDAY (1) and SATURDAY (7), so the walk stops on a day
                // whose code divides this product.
                int n_sweek = TimeAlarm.REPEAT_CODES.get(1).intValue()
                        * TimeAlarm.REPEAT_CODES.get(7).intValue()
                        * 1;
                advanceToSpecialWeekday(now, n_sweek);
            }
            // A snoozed repeating alarm rings its delay after the occurrence found above.
            now.add(Calendar.MILLISECOND, alarm.alertDelay);
        }
        return now.getTimeInMillis();
    }

    /**
     * Clears every pending alert first so that at most one stays armed, then arms the earliest
     * upcoming enabled alarm at the trigger findNextAlarm stored in it. When none qualifies, the
     * cancel is repeated and nothing is armed.
     */
    public static void rescheduleNext(Context context)
    {
        cancelAllAlarms(context);

        TimeAlarm alarm = findNextAlarm(context);

        if (alarm != null)
        {
            scheduleAlarm(context, alarm, alarm.alarmTime);
        }
        else
        {
            cancelAllAlarms(context);
        }
    }

    // compares the time of day of the next trigger with the current time of day
    public static boolean isNearMidnight(TimeAlarm alarm)
    {
        long alarmTime = computeNextTrigger(alarm);
        long chaTime = Math.abs(System.currentTimeMillis() - alarmTime);
        // True when the absolute gap between now and the next trigger, taken modulo one day
        // (86400000 ms), is less than two minutes short of a full day or at most ten minutes past
        // a whole number of days. Example: a gap of 23 h 59 min leaves 86340000, which is 60000
        // short of a day, so true; 23 h 58 min is exactly 120000 short, so false; 5 min leaves
        // 300000, within 600000, so true.
        if ((Math.abs(chaTime % (24 * 60 * 60 * 1000) - 24 * 60 * 60 * 1000) < 120 * 1000)
                || (Math.abs(chaTime % (24 * 60 * 60 * 1000)) <= 10 * 60 * 1000))
        {
            return true;
        }
        return false;
    }

    /**
     * sWeek is a product of REPEAT_CODES values. The walk steps one day at a time until the code
     * for the calendar's current DAY_OF_WEEK (field 7) divides sWeek, so the current day counts
     * when it matches. Values of 0 and 1 leave the calendar unchanged.
     */
    private static void advanceToSpecialWeekday(Calendar calendar, int sWeek)
    {
        if ((sWeek == 0) || (sWeek == 1))
            return;
        while (sWeek % TimeAlarm.REPEAT_CODES
                .get(Integer.valueOf(calendar.get(7))).intValue() != 0)
        {
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    /**
     * Deletes every stored alarm whose message, year, month, day, hour and minute equal this
     * alarm's, with the values bound through ? placeholders, and returns whether any matched.
     */
    private static boolean existsWithSameTime(Context context, TimeAlarm alarm)
    {
        String where = "message= ? and year= ? and month= ? and day= ? and hour= ? and minutes= ?";
        String[] whereArgs = {
                alarm.message, String.valueOf(alarm.year),
                String.valueOf(alarm.month), String.valueOf(alarm.day),
                String.valueOf(alarm.hour), String.valueOf(alarm.minutes) };
        boolean exists = deleteMatching(context, alarm, where, whereArgs);

        return exists;
    }

    /**
     * Works like existsWithSameTime but excludes the alarm's own _id, so an update never deletes
     * the row being updated.
     */
    private static boolean existsOtherWithSameTime(Context context, TimeAlarm alarm)
    {
        String where = "message= ? and year= ? and month= ? and day= ? and hour= ? and minutes= ? and _id<> ?";
        String[] whereArgs = {
                alarm.message, String.valueOf(alarm.year),
                String.valueOf(alarm.month), String.valueOf(alarm.day),
                String.valueOf(alarm.hour), String.valueOf(alarm.minutes), String.valueOf(alarm.id) };
        boolean exists = deleteMatching(context, alarm, where, whereArgs);

        return exists;
    }

    public static ArrayList getTodayAlarms(Context context)
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Today becomes year * 10000 + month * 100 + day with a 1-based month. Passing it as both
        // bounds keeps only alarms whose next matching day is today, drawn from the enabled,
        // non-type-2-or-3 rows that loadAlarms(true) returns.
        int tds = year * 10000 + month * 100;
        int todayToomorrow = tds + day;
        return filterAlarmsByDate(loadAlarms(context, true), todayToomorrow, todayToomorrow);
    }

    // dates are encoded as yyyyMMdd
    public static ArrayList filterAlarmsByDate(List alarms, int todayToomorrow,
            int tomorrowToomorrow)
    {
        // Both bounds are inclusive. For each alarm, further starts at the lower bound's date with
        // the current time of day.
        ArrayList alarmList = new ArrayList();

        Iterator alarmIterator = alarms.iterator();
        while (alarmIterator.hasNext())
        {
            // A fresh calendar is built for each alarm, because the repeating cases move it
            // forward in place.
            Calendar further = Calendar.getInstance();
            further.set(Calendar.YEAR, todayToomorrow / 10000);
            further.set(Calendar.MONTH, todayToomorrow % 10000 / 100 - 1);
            further.set(Calendar.DAY_OF_MONTH, todayToomorrow % 100);
            int td = 0;
            TimeAlarm ta = (TimeAlarm) alarmIterator.next();

            int year;
            int month;
            int day;

            switch (ta.repeatType)
            {

            // A one-time alarm uses its stored date directly.
            case 0:
                td += ta.year * 10000;
                td += ta.month * 100;
                td += ta.day;
                break;
            // Type 1 always maps to the lower bound, so it always passes the range check.
            case 1:

                td = todayToomorrow;
                break;
            // This case and the ones below walk further forward to the next matching day, as
            // computeNextTrigger does, with the lower bound's date counting when it matches. The
            // result is encoded in the same yyyyMMdd form.
            case 2:

                int addDays = daysUntilWeekday(further, ta.daysOfWeek);
                if (addDays > 0)
                {
                    further.add(Calendar.DAY_OF_WEEK, addDays);
                }
                year = further.get(Calendar.YEAR);
                month = further.get(Calendar.MONTH) + 1;
                day = further.get(Calendar.DAY_OF_MONTH);
                td = year * 10000 + month * 100 + day;
                break;
            case 3:

                advanceToDay(further, ta.day);
                year = further.get(Calendar.YEAR);
                month = further.get(Calendar.MONTH) + 1;
                day = further.get(Calendar.DAY_OF_MONTH);
                td = year * 10000 + month * 100 + day;
                break;
            case 4:

                advanceToMonthDay(further, ta);
                year = further.get(Calendar.YEAR);
                month = further.get(Calendar.MONTH) + 1;
                day = further.get(Calendar.DAY_OF_MONTH);
                td = year * 10000 + month * 100 + day;
                break;
            case 5:

                advanceToSpecialWeekday(further, ta.weekdayBits);
                year = further.get(Calendar.YEAR);
                month = further.get(Calendar.MONTH) + 1;
                day = further.get(Calendar.DAY_OF_MONTH);
                td = year * 10000 + month * 100 + day;
                break;
            case 6:

                int n_sweek_6 = 1;
                for (int i = 2; i <= 6; i++)
                {
                    n_sweek_6 *= TimeAlarm.REPEAT_CODES.get(i).intValue();
                }
                advanceToSpecialWeekday(further, n_sweek_6);
                year = further.get(Calendar.YEAR);
                month = further.get(Calendar.MONTH) + 1;
                day = further.get(Calendar.DAY_OF_MONTH);
                td = year * 10000 + month * 100 + day;
                break;
            case 7:

                int n_sweek_7 = TimeAlarm.REPEAT_CODES.get(1).intValue()
                        * TimeAlarm.REPEAT_CODES.get(7).intValue()
                        * 1;
                advanceToSpecialWeekday(further, n_sweek_7);
                year = further.get(Calendar.YEAR);
                month = further.get(Calendar.MONTH) + 1;
                day = further.get(Calendar.DAY_OF_MONTH);
                td = year * 10000 + month * 100 + day;
                break;
            }

            if (td < todayToomorrow || td > tomorrowToomorrow)
            {
                continue;
            }
            // One-time alarms already past are dropped; repeating ones always remain.
            if (!(isUpcoming(ta)))
            {
                continue;
            }

            alarmList.add(ta);
        }
        return alarmList;
    }

    /**
     * where is used unmodified as the SQL selection, and no enabled filter is added. The
     * provider's date order is then replaced by TIME_COMPARATOR order.
     */
    public static ArrayList getAlarmsWhere(Context context, String where)
    {
        Cursor cursor = queryAlarms(context.getContentResolver(), where);
        ArrayList returnAlarms = new ArrayList();

        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            TimeAlarm alarm = new TimeAlarm(cursor);
            alarm.alarmTime = computeNextTrigger(alarm);
            returnAlarms.add(alarm);
            cursor.moveToNext();
        }
        cursor.close();
        Collections.sort(returnAlarms, TimeAlarm.TIME_COMPARATOR);
        return returnAlarms;
    }

    /**
     * Keeps only enabled alarms whose recomputed alarmTime lies between min and max inclusive, in
     * the TIME_COMPARATOR order that loadAlarms produced.
     */
    public static ArrayList getAlarmsBetween(Context context, long min, long max)
    {
        List listAlarms = loadAlarms(context, false);
        ArrayList alarms = new ArrayList();
        Iterator alarmIterator = listAlarms.iterator();
        while (alarmIterator.hasNext())
        {
            TimeAlarm tmpAlarm = (TimeAlarm) alarmIterator.next();
            if ((tmpAlarm.alarmTime >= min) && (tmpAlarm.alarmTime <= max))
                alarms.add(tmpAlarm);
        }
        return alarms;
    }
}
