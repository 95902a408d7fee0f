package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The bubbles' delete items. Kept apart from MainScreenTest: in one JVM, the next test's start tripped over
 * state that the deletions left in the app's statics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class MainScreenBubblesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void answerAndQuestionBubblesAreDeletedOneByOne() throws Exception {
        MainActivity activity = MainScreenTest.ask(Robolectric.buildActivity(MainActivity.class).setup().get(), "谢谢", "不客气");
        activity.currentTextItem.getView().findViewById(R.id.her_said_text).performLongClick();
        activity.currentTextItem.popupWindow.getContentView().findViewById(R.id.hersaid_pop_delete).performClick();
        confirm();
        assertFalse(MainScreenTest.bubbles(activity).contains("不客气"));
        MeSaidCard question = activity.getCurrentQuestion();
        question.getView().findViewById(R.id.long_me_said_text).performLongClick();
        question.popup.getContentView().findViewById(R.id.hersaid_pop_delete).performClick();
        confirm();
        assertEquals(1, MainScreenTest.bubbles(activity).size());
    }
}
