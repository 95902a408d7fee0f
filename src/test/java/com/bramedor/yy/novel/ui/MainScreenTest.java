package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.util.Preferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The main screen: its greeting, and a typed question answered by the assistant stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** The texts of the main list's bubbles, in order. */
    static List<String> bubbles(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.main_list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.her_said_text || view.getId() == R.id.me_said_text) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until the list holds the text, the reply coming from another thread. */
    static void waitFor(MainActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !bubbles(activity).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(bubbles(activity).toString(), bubbles(activity).contains(text));
    }

    @Test
    public void startGreetsByNicknameAndShowsThePromptGrid() {
        new Preferences(RuntimeEnvironment.getApplication()).putString2("nick_name", "小明");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubbles(activity).toString(), bubbles(activity).get(0).startsWith("小明"));
        assertNotNull(activity.findViewById(R.id.gv_prompt_help));
    }

    @Test
    public void typedQuestionShowsItsBubbleAndTheAnswer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.go_to_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) activity.findViewById(R.id.fake_voice_input)).setText("谢谢");
        activity.findViewById(R.id.send_voice).performClick();
        waitFor(activity, "不客气");
        List<String> texts = bubbles(activity);
        assertEquals("谢谢", texts.get(texts.indexOf("不客气") - 1));
    }
}
