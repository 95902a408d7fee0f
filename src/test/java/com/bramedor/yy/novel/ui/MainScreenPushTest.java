package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.core.message.LoopRequestService;
import com.bramedor.yy.ui.main.service.PushService;
import com.bramedor.yy.util.Preferences;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/** What the server pushes to the main screen, and what comes on its own: season, follow-up, recall, alarms, first launch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class MainScreenPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshRecognizer() throws Exception {
        MainScreenTest.resetRecognizer();
    }

    @After
    public void serverDefaults() {
        System.clearProperty("standin.date");
        System.clearProperty("standin.followup");
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void christmasReplyTurnsOnTheThemeAndTheSnow() throws Exception {
        System.setProperty("standin.date", "2026-12-24");
        MainActivity activity = MainScreenTest.ask(start(), "谢谢", "不客气");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("christmas", activity.getPreferences().getStringOrEmpty("holiday_mode"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.holiday_bg).getVisibility());
        View snow = ((ViewGroup) activity.findViewById(R.id.screen_animation)).getChildAt(0);
        assertTrue(snow instanceof ScreenAnimView);
        assertEquals(View.VISIBLE, snow.getVisibility());
    }

    @Test
    public void startUpFollowUpIsAskedWhenDue() throws Exception {
        System.setProperty("standin.followup", "1");
        MainActivity activity = start();
        waitForFirst(activity);
        // On a phone the start-up reply comes after the greeting is up; the local stand-in answers
        // before this looper shows it, so the start-up request is sent once more now.
        new SendRequestThread(activity).run();
        List<String> texts = MainScreenTest.bubbles(activity);
        for (int i = 0; i < 100 && !texts.get(texts.size() - 1).startsWith("对了，"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            texts = MainScreenTest.bubbles(activity);
        }
        assertTrue(texts.toString(), texts.get(texts.size() - 1).matches("对了，(离.+只有\\d+天了|今天就是).+"));
    }

    @Test
    public void fetchAlarmPostsTheRecallNotificationAndRefreshesHotWords() throws Exception {
        MainScreenTest.ask(start(), "谢谢", "不客气");
        Intent push = shadowOf(app).getNextStartedService();
        while (!PushService.class.getName().equals(push.getComponent().getClassName())) {
            push = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        Intent fetch = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (i != null && "com.bramedor.messagealarm.FETCH_MESSAGE".equals(i.getAction())) {
                fetch = i;
            }
        }
        app.sendBroadcast(fetch); // the alarm going off
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LoopRequestService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(121) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Notification recall = shadowOf(manager).getNotification(121);
        assertNotNull(recall);
        assertTrue(String.valueOf(recall.tickerText), recall.tickerText.toString().matches("离.+还有\\d+天"));
        assertTrue(new Preferences(app).getStringOrEmpty("prompt_string").contains("谢谢"));
    }

    @Test
    public void todaysAlarmsTakeThePlaceOfTheGreetingOnceADay() throws Exception {
        TimeAlarm alarm = AlarmHelper.createAlarm(app, 0);
        alarm.repeatType = 1;
        alarm.hour = 8;
        alarm.message = "晨跑";
        AlarmScheduler.insertAlarm(app, alarm);
        MainActivity activity = start();
        assertEquals("您好主人，我为您列出了您今天的提醒事项。", waitForFirst(activity));
        assertTrue(activity.getHelpItemList().getItems().get(1) instanceof TimeAlarmListView);
        assertTrue(waitForFirst(start()).startsWith("主人"));
    }

    private static String waitForFirst(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 40 && MainScreenTest.bubbles(activity).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return MainScreenTest.bubbles(activity).get(0);
    }

    @Test
    public void firstLaunchMessageZeroOpensTheMainScreen() {
        // Frames only as the clock moves: the endless loading circle would keep an idle looper busy for ever.
        ShadowChoreographer.setPaused(true);
        FirstLaunchActivity first = Robolectric.buildActivity(FirstLaunchActivity.class,
                new Intent().putExtra("FromString", "exit")).setup().get();
        FirstLaunchActivity.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("exit", next.getStringExtra("FromString"));
        assertTrue(first.isFinishing());
    }
}
