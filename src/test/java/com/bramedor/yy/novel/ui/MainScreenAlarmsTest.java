package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmColumns;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmReceiver;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.view.HotSeriesAlarmAlertActivity;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.util.Preferences;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The alarm jobs on the main screen: the badge of today's alarms, the hot-series alarm's topic
 * and the hot-drama card (9998 template 2) with its one-time hint, the TV cards of 22101 with their programme bells, the weather-report bell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class MainScreenAlarmsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshRecognizer() throws Exception {
        MainScreenTest.resetRecognizer();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private TimeAlarm row(String where) {
        Cursor c = app.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS, where, null, null);
        TimeAlarm alarm = c.moveToFirst() ? new TimeAlarm(c) : null;
        c.close();
        return alarm;
    }

    private static MainActivity ask(String question) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.send(activity, question);
        return activity;
    }

    /** Runs the main looper until the main list holds the view (a group: with children). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T waitFor(MainActivity activity, int id) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && (found == null || found instanceof ViewGroup && ((ViewGroup) found).getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            found = activity.findViewById(R.id.main_list).findViewById(id);
        }
        assertNotNull(found);
        return (T) found;
    }

    @Test
    public void reminderSavedForLaterTodayShowsOnTheTodayBadge() throws Exception {
        MainActivity activity = ask("今晚11点59分提醒我交电费");
        TextView badge = activity.findViewById(R.id.alarm_count);
        assertEquals(View.GONE, badge.getVisibility());
        waitFor(activity, R.id.alarm_item_ok).performClick();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void hotSeriesAlarmShowsTheFirstDramaAndMoreOpensTheHotDramaCard() throws Exception {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 1);
        TimeAlarm series = AlarmHelper.createAlarm(app, 3);
        series.hour = soon.get(Calendar.HOUR_OF_DAY);
        series.minutes = soon.get(Calendar.MINUTE);
        AlarmScheduler.insertAlarm(app, series);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        new TimeAlarmReceiver().onReceive(app, shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent());

        Intent popup = shadowOf(app).getNextStartedActivity();
        HotSeriesAlarmAlertActivity alert = Robolectric.buildActivity(HotSeriesAlarmAlertActivity.class, popup).setup().get();
        String first = text(alert.getWindow().getDecorView(), R.id.alarm_title);
        assertTrue(text(alert.getWindow().getDecorView(), R.id.alarm_description).startsWith("《" + first + "》"));
        alert.findViewById(R.id.alarm_alert_delay).performClick();
        Intent main = shadowOf(alert).getNextStartedActivity();
        assertEquals("今天的热播剧", main.getStringExtra("lock_said"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup rows = waitFor(activity, R.id.vr_tvshows_content_linearlayout);
        assertEquals(2, rows.getChildCount());
        assertEquals(first, text(rows.getChildAt(0), R.id.hot_tv_name));
        assertTrue(text(rows.getChildAt(1), R.id.hot_tv_updatetime_added).matches("今晚更新至第\\d+集"));
        View hint = activity.findViewById(R.id.main_list).findViewById(R.id.alarm_vr_intro); // shown until tapped once
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(new Preferences(app).getBoolean("alarm_vr_hot_series_intro"));

        // The main screen's start removes the type-3 alarm (NotifyTask), so the card's bell turns it on again.
        activity.findViewById(R.id.main_list).findViewById(R.id.add_push).performClick();
        assertEquals("已添加每日热播剧提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(row("type=3").enabled);
    }

    @Test
    public void channelScheduleOpensOnTheAskedDayAndABellSavesAOneTimeTvAlarm() throws Exception {
        MainActivity activity = ask("湖南卫视明天的节目表");
        ViewGroup list = waitFor(activity, R.id.vr_tv_list);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        View card = (View) list.getParent();
        assertEquals(String.format("%02d-%02d", tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)),
                text(card, R.id.vr_tv_today_date));
        assertEquals(View.VISIBLE, card.findViewById(R.id.vr_tv_today_img).getVisibility());

        View prime = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (r.findViewById(R.id.vr_tv_time_text) != null && "19:35".equals(text(r, R.id.vr_tv_time_text))) prime = r;
        }
        String show = text(prime, R.id.vr_tv_content_text);
        prime.findViewById(R.id.vr_tv_content_image).performClick();

        assertEquals("为您设置了" + show + "开播的提醒", ShadowToast.getTextOfLatestToast());
        TimeAlarm saved = row("type=1");
        assertEquals("湖南卫视 : " + show + "已经开始播出", saved.message);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), saved.day);
        assertEquals(19, saved.hour);
        assertEquals(35, saved.minutes);
        assertEquals(0, saved.repeatType);
    }

    @Test
    public void showAiringsListFiveThenAllAndTheirBellTogglesTheAlarm() throws Exception {
        MainActivity activity = ask("长安往事什么时候播");
        ViewGroup list = waitFor(activity, R.id.vr_tv_program_list);
        TextView more = list.findViewById(R.id.program_button_more);
        assertTrue(text(list, R.id.vr_tv_program_channel_text).endsWith("卫视"));
        more.performClick();
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.vr_tv_program_text) != null) shown++;
        }
        assertTrue(shown > 5);
        assertEquals("总共" + shown + "条", more.getText().toString());

        View bell = list.findViewById(R.id.vr_tv_content_image);
        bell.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("为您设置了长安往事 第\\d+集开播前的提醒"));
        assertTrue(row("type=1").message.matches("..卫视 : 长安往事 第\\d+集已经开始播出"));
        bell.performClick();
        assertNull(row("type=1"));
    }

    @Test
    public void weekForecastBellTurnsTheDailyWeatherReportOffAndOn() throws Exception {
        MainActivity activity = ask("北京未来一周的天气");
        View bell = waitFor(activity, R.id.add_push);
        bell.performClick(); // the main screen's start turned the report on (enableNotify)
        assertEquals("已取消每日天气播报", ShadowToast.getTextOfLatestToast());
        assertFalse(row("type=2").enabled);
        bell.performClick();
        assertEquals("已添加每日天气播报", ShadowToast.getTextOfLatestToast());
        assertTrue(row("type=2").enabled);
    }
}
