package com.bramedor.timealarm.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.helper.HotSeriesCache;
import com.bramedor.yy.alarm.helper.WeatherAlarmCache;
import com.bramedor.yy.alarm.model.HotSeries;
import com.bramedor.yy.alarm.view.TimeAlarmAlertActivity;
import com.bramedor.yy.alarm.view.WeatherAlarmAlertActivity;
import com.bramedor.yy.core.message.LoopMessageReceiver;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The stored alarm matching where, or null. */
    private TimeAlarm row(String where) {
        Cursor c = app.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS, where, null, null);
        TimeAlarm alarm = c.moveToFirst() ? new TimeAlarm(c) : null;
        c.close();
        return alarm;
    }

    /** A one-time alarm of type 0 at the given moment, saved as the editor saves it. */
    private TimeAlarm insertOnce(Calendar at, String message) {
        TimeAlarm alarm = AlarmHelper.createAlarm(app, 0);
        alarm.year = at.get(Calendar.YEAR);
        alarm.month = at.get(Calendar.MONTH) + 1;
        alarm.day = at.get(Calendar.DAY_OF_MONTH);
        alarm.hour = at.get(Calendar.HOUR_OF_DAY);
        alarm.minutes = at.get(Calendar.MINUTE);
        alarm.message = message;
        AlarmScheduler.insertAlarm(app, alarm);
        return alarm;
    }

    @Test
    public void alarmListShowsTheWeatherSettingAndTheAlarmUnderItsDayHeader() {
        AlarmHelper.enableNotify(app);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 15);
        insertOnce(tomorrow, "开会");

        TimeAlarmViewActivity screen = Robolectric.setupActivity(TimeAlarmViewActivity.class);
        ListView list = screen.findViewById(R.id.alert_enable_list);
        ListAdapter adapter = list.getAdapter();

        assertEquals(3, adapter.getCount());
        TextView settingTime = adapter.getView(0, null, list).findViewById(R.id.alarm_type_time);
        assertEquals("08:20", settingTime.getText().toString());
        TextView header = adapter.getView(1, null, list).findViewById(R.id.alarm_date_tv);
        assertTrue(header.getText().toString().startsWith("明天"));
        TextView message = adapter.getView(2, null, list).findViewById(R.id.alarm_message_text);
        assertEquals("开会", message.getText().toString());
    }

    @Test
    public void addButtonOpensTheEditorWhoseSaveWritesTheRowAndArmsIt() {
        TimeAlarmViewActivity screen = Robolectric.setupActivity(TimeAlarmViewActivity.class);
        screen.findViewById(R.id.add_alarm_button).performClick();
        Intent editIntent = shadowOf(screen).getNextStartedActivity();
        TimeAlarmEditActivity editor = Robolectric.buildActivity(TimeAlarmEditActivity.class, editIntent).setup().get();

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        editor.findViewById(R.id.alarm_date).performClick();
        Dialog datePicker = ShadowDialog.getLatestDialog();
        ((WheelView) datePicker.findViewById(R.id.alarm_date_year_wv)).setCurrentItem(day.get(Calendar.YEAR) - 1900);
        ((WheelView) datePicker.findViewById(R.id.alarm_date_month_wv)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) datePicker.findViewById(R.id.alarm_date_day_wv)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        datePicker.findViewById(R.id.alarm_date_ok).performClick();
        editor.findViewById(R.id.alarm_time).performClick();
        Dialog timePicker = ShadowDialog.getLatestDialog();
        ((WheelView) timePicker.findViewById(R.id.alarm_date_hour_wv)).setCurrentItem(7);
        ((WheelView) timePicker.findViewById(R.id.alarm_date_minutes_wv)).setCurrentItem(30);
        timePicker.findViewById(R.id.alarm_date_ok).performClick();
        ((EditText) editor.findViewById(R.id.alarm_content)).setText("买菜");
        editor.findViewById(R.id.save_alarm_btn).performClick();

        TimeAlarm saved = row("message='买菜'");
        assertEquals(7, saved.hour);
        assertEquals(30, saved.minutes);
        assertEquals(day.get(Calendar.DAY_OF_MONTH), saved.day);
        assertTrue(saved.enabled);

        Calendar expected = (Calendar) day.clone();
        expected.set(Calendar.HOUR_OF_DAY, 7);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm armed = alarmManager().peekNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), armed.getTriggerAtMs());
        assertEquals(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, saved.id),
                shadowOf(armed.operation).getSavedIntent().getData());
        assertTrue(editor.isFinishing());
    }

    /** Fires the armed broadcast and returns the alert screen it opened. */
    private TimeAlarmAlertActivity ring(TimeAlarm alarm) {
        ShadowAlarmManager.ScheduledAlarm armed = alarmManager().peekNextScheduledAlarm();
        Intent broadcast = shadowOf(armed.operation).getSavedIntent();
        new TimeAlarmReceiver().onReceive(app, broadcast);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlertPlayer.class.getName(), service.getComponent().getClassName());
        assertEquals(alarm.message, service.getStringExtra("message"));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeAlarmAlertActivity.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(TimeAlarmAlertActivity.class, popup).setup().get();
    }

    @Test
    public void ringingAlarmShowsItsScreenAndSnoozeReArmsItTenMinutesLater() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        TimeAlarm alarm = insertOnce(soon, "吃药");
        long trigger = alarmManager().peekNextScheduledAlarm().getTriggerAtMs();

        TimeAlarmAlertActivity alert = ring(alarm);
        assertEquals("吃药", ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
        assertEquals(String.format("%02d:%02d", alarm.hour, alarm.minutes),
                ((TextView) alert.findViewById(R.id.alert_time)).getText().toString());

        alert.findViewById(R.id.alarm_alert_delay).performClick();
        assertEquals(600000, row("_id=" + alarm.id).alertDelay);
        assertEquals(trigger + 600000, alarmManager().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void tvProgrammeBellRingsWithItsMessage() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        TimeAlarm alarm = insertOnce(soon, "湖南卫视 : 新闻联播已经开始播出");
        alarm.type = 1; // as the TV cards' bells save it
        AlarmScheduler.updateAlarm(app, alarm);

        TimeAlarmAlertActivity alert = ring(alarm);
        assertEquals(alarm.message, ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
    }

    @Test
    public void loopFetchFillsTheWeatherAndHotSeriesCaches() throws Exception {
        StandInServer.start();
        new LoopMessageReceiver().onReceive(app, new Intent("com.bramedor.messagealarm.FETCH_MESSAGE"));

        Preferences prefs = new Preferences(app);
        assertFalse(WeatherAlarmCache.getCurrentWeather(prefs).getSummary().isEmpty());
        HotSeries series = HotSeriesCache.getCachedSeries(prefs);
        assertEquals("今天的热播剧", series.topic);
        assertFalse(series.seriesName.isEmpty());
    }

    @Test
    public void closingAOneTimeAlarmDeletesItsRow() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 1);
        TimeAlarm alarm = insertOnce(soon, "出门");

        ring(alarm).findViewById(R.id.alarm_alert_close).performClick();

        assertNull(row("_id=" + alarm.id));
        assertFalse(alarmManager().getScheduledAlarms().size() > 0);
    }

    @Test
    public void weatherSettingRowOpensTheEditorWhereTheWeekendRepeatIsSaved() {
        AlarmHelper.enableNotify(app);
        TimeAlarmViewActivity screen = Robolectric.setupActivity(TimeAlarmViewActivity.class);
        ListView list = screen.findViewById(R.id.alert_enable_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent editIntent = shadowOf(screen).getNextStartedActivity();
        TimeAlarmEditActivity editor = Robolectric.buildActivity(TimeAlarmEditActivity.class, editIntent).setup().get();

        editor.findViewById(R.id.alarm_ringtone_frenquencedialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.frequence_weekend_rl).performClick();
        assertEquals("周末", ((TextView) editor.findViewById(R.id.alarm_ringtone_frenquencedialog)).getText().toString());
        editor.findViewById(R.id.save_alarm_btn).performClick();

        assertEquals(7, row("type=2").repeatType);
        assertEquals(7, new com.bramedor.yy.util.Preferences(app).getInt("TYPE_WEATHER", 0));
    }

    @Test
    public void checkedAlarmIsDeletedFromTheListScreen() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        TimeAlarm keep = insertOnce(tomorrow, "留下");
        tomorrow.add(Calendar.MINUTE, 1);
        TimeAlarm drop = insertOnce(tomorrow, "删掉");
        TimeAlarmViewActivity screen = Robolectric.setupActivity(TimeAlarmViewActivity.class);
        ListView list = screen.findViewById(R.id.alert_enable_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        screen.findViewById(R.id.delete_alarm_button).performClick();
        list.performItemClick(list.getChildAt(2), 2, 2);
        screen.findViewById(R.id.delete_alarm_confirm_button).performClick();

        assertNull(row("_id=" + drop.id));
        assertEquals("留下", row("_id=" + keep.id).message);
        assertEquals(ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, keep.id),
                shadowOf(alarmManager().peekNextScheduledAlarm().operation).getSavedIntent().getData());
    }

    @Test
    public void deleteAllEmptiesTheTableAndDisarms() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        insertOnce(tomorrow, "一");
        tomorrow.add(Calendar.MINUTE, 1);
        insertOnce(tomorrow, "二");
        TimeAlarmViewActivity screen = Robolectric.setupActivity(TimeAlarmViewActivity.class);

        screen.findViewById(R.id.delete_alarm_button).performClick();
        screen.findViewById(R.id.delete_alarm_all_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_delete_confirm_ok).performClick();

        assertNull(row("type=0"));
        assertEquals(0, alarmManager().getScheduledAlarms().size());
    }

    @Test
    public void weatherAlarmFetchesTodaysForecastAndShowsIt() throws Exception {
        StandInServer.start();
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            for (int hour : new int[] {10, 20}) { // today's weather by day, tomorrow's from 15:00, both from the same fetch
                TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((hour - utcHour + 36) % 24 - 12)));
                new Preferences(app).putString2("arlarm_weather_string", ""); // fetched anew at this hour
                Calendar soon = Calendar.getInstance();
                soon.add(Calendar.MINUTE, 1);
                TimeAlarm weather = AlarmHelper.createAlarm(app, 2);
                weather.hour = soon.get(Calendar.HOUR_OF_DAY);
                weather.minutes = soon.get(Calendar.MINUTE);
                AlarmScheduler.insertAlarm(app, weather);

                Intent broadcast = shadowOf(alarmManager().peekNextScheduledAlarm().operation).getSavedIntent();
                new TimeAlarmReceiver().onReceive(app, broadcast);

                assertEquals(AlertPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
                Intent popup = shadowOf(app).getNextStartedActivity();
                WeatherAlarmAlertActivity screen = Robolectric.buildActivity(WeatherAlarmAlertActivity.class, popup).setup().get();
                assertFalse(((TextView) screen.findViewById(R.id.alarm_location)).getText().toString().isEmpty());
                assertTrue(((TextView) screen.findViewById(R.id.alarm_temperature)).getText().toString().matches("-?\\d+~-?\\d+℃"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
