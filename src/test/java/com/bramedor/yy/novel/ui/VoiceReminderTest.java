package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmColumns;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.view.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** "Remind me ..." typed on the main screen: the confirm card, the saved row, the list asked for by voice; a change by voice. */
@RunWith(RobolectricTestRunner.class)
public class VoiceReminderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Runs the main looper until a view with the id shows in the main list. */
    private static View waitForView(MainActivity activity, int id) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            found = activity.findViewById(R.id.main_list).findViewById(id);
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void spokenReminderIsConfirmedOnItsCardSavedAndListedAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.send(activity, "明天早上8点提醒我开会");
        View ok = waitForView(activity, R.id.alarm_item_ok);
        View card = (View) ok.getParent().getParent();
        assertEquals("开会", ((TextView) card.findViewById(R.id.alarm_message_text)).getText().toString());
        assertEquals("08:00", ((TextView) card.findViewById(R.id.alarm_time_text)).getText().toString());

        ok.performClick();
        Cursor c = activity.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS,
                "message='开会'", null, null);
        c.moveToFirst();
        TimeAlarm saved = new TimeAlarm(c);
        c.close();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), saved.day);
        assertEquals(8, saved.hour);
        assertEquals(View.GONE, card.findViewById(R.id.alarm_item_option).getVisibility());

        MainScreenTest.send(activity, "查看明天的提醒");
        ViewGroup list = (ViewGroup) waitForView(activity, R.id.alert_list_ll);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            listed.add(((TextView) list.getChildAt(i).findViewById(R.id.alarm_message_text)).getText().toString());
        }
        assertTrue(listed.toString(), listed.contains("开会"));
    }

    @Test
    public void savingASecondReminderLeavesTheFirstCardOnItsOwnReminder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.send(activity, "明天早上8点提醒我开会");
        View firstOk = waitForView(activity, R.id.alarm_item_ok);
        View first = (View) firstOk.getParent().getParent();
        firstOk.performClick();

        MainScreenTest.send(activity, "明天早上9点提醒我买菜");
        ViewGroup list = activity.findViewById(R.id.main_list);
        View secondOk = null;
        for (int i = 0; i < 100 && (secondOk == null || secondOk == firstOk); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            secondOk = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.alarm_item_ok);
        }
        secondOk.performClick();
        assertEquals("开会", ((TextView) first.findViewById(R.id.alarm_message_text)).getText().toString());
        assertEquals("08:00", ((TextView) first.findViewById(R.id.alarm_time_text)).getText().toString());
    }

    @Test
    public void spokenChangeOpensTheOneMatchingReminderAndTheSavedEditIsConfirmed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        TimeAlarm alarm = AlarmHelper.createAlarm(activity, 0);
        alarm.year = tomorrow.get(Calendar.YEAR);
        alarm.month = tomorrow.get(Calendar.MONTH) + 1;
        alarm.day = tomorrow.get(Calendar.DAY_OF_MONTH);
        alarm.hour = 10; // not 8: the daily weather report (08:20) would match "8点" as well
        alarm.minutes = 0;
        alarm.message = "开会";
        AlarmScheduler.insertAlarm(activity, alarm);

        MainScreenTest.send(activity, "把明天上午10点的提醒改到11点");
        ShadowActivity.IntentForResult edit = null;
        for (int i = 0; i < 100 && edit == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            edit = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(MainScreenTest.bubbles(activity).toString(), edit);
        assertEquals(201, edit.requestCode);
        assertEquals(alarm.id, edit.intent.getIntExtra("id", -1));

        TimeAlarmEditActivity editor = Robolectric.buildActivity(TimeAlarmEditActivity.class, edit.intent).setup().get();
        editor.findViewById(R.id.alarm_time).performClick();
        Dialog timePicker = ShadowDialog.getLatestDialog();
        ((WheelView) timePicker.findViewById(R.id.alarm_date_hour_wv)).setCurrentItem(11);
        timePicker.findViewById(R.id.alarm_date_ok).performClick();
        editor.findViewById(R.id.save_alarm_btn).performClick();
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        for (int i = 0; i < 100 && !MainScreenTest.bubbles(activity).contains("您已成功修改提醒"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(MainScreenTest.bubbles(activity).toString(), MainScreenTest.bubbles(activity).contains("您已成功修改提醒"));
        Cursor c = activity.getContentResolver().query(AlarmColumns.CONTENT_URI, AlarmColumns.COLUMNS, "_id=" + alarm.id, null, null);
        c.moveToFirst();
        assertEquals(11, new TimeAlarm(c).hour);
        c.close();
    }
}

