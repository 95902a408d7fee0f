package com.bramedor.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.widget.Widget_PhoneActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandInServer;
import standin.StandInSpeech;

/** Questions asked by voice from the main screen's mic button. */
@RunWith(RobolectricTestRunner.class)
public class VoiceQuestionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }


    /**
     * The factory keeps one recognizer, built with the first context it was given, in a static
     * field; a recognizer left by an earlier test would still use that test's context.
     */
    @Before
    public void freshRecognizer() throws Exception {
        Field instance = RecognizerFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** The microphone hears the samples, then silence, at ten times real time (16 kHz). Other tests use it too. */
    public static void speak(final short[] samples) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, pos++) {
                    data[offset + i] = pos < samples.length ? samples[pos] : 0;
                }
                try {
                    Thread.sleep(size / 160);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The texts of the main list's bubbles, in order. */
    private static List<String> bubbles(MainActivity activity) {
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

    @Test
    public void spokenQuestionIsAnsweredLikeATypedOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        speak(StandInSpeech.encode("谢谢"));

        activity.findViewById(R.id.main_mac).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_cover).getVisibility());
        runUntil(() -> bubbles(activity).contains("不客气"));

        List<String> texts = bubbles(activity);
        assertTrue(texts.toString(), texts.contains("不客气"));
        assertEquals("谢谢", texts.get(texts.indexOf("不客气") - 1));
        assertEquals(View.GONE, activity.findViewById(R.id.voice_cover).getVisibility());
        // The recognizer is told how the session went (cmd=siri_cb) with the recognized text.
        runUntil(() -> feedbackWithText("谢谢"));
        assertTrue(feedbackWithText("谢谢"));
    }

    private static boolean feedbackWithText(String text) {
        for (Map<String, String> form : StandInServer.feedback()) {
            if ("siri_cb".equals(form.get("cmd")) && text.equals(form.get("text"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutNetworkTheOfflineDecoderHearsTheCommand() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SogouSpeechManager recognizer = (SogouSpeechManager) activity.getAsrManager().getCurrentEngine();
        runUntil(() -> recognizer.modelReady);
        speak(StandInSpeech.encode("打开蓝牙"));

        activity.findViewById(R.id.main_mac).performClick();
        runUntil(() -> bubbles(activity).contains("打开蓝牙"));

        assertTrue(bubbles(activity).toString(), bubbles(activity).contains("打开蓝牙"));
        assertEquals(1.0, SogouSpeechManager.lastConfidence, 0);
    }

    @Test
    public void widgetVoiceDialogHandsTheSpokenTextToTheMainScreen() throws Exception {
        speak(StandInSpeech.encode("现在几点了"));
        Widget_PhoneActivity widget = Robolectric.buildActivity(Widget_PhoneActivity.class).setup().get();
        runUntil(() -> shadowOf(widget).peekNextStartedActivity() != null);

        Intent main = shadowOf(widget).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("现在几点了", main.getStringExtra("me_said"));
        assertTrue(widget.isFinishing());
    }

    @Test
    public void silenceShowsTheNotHeardHint() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        speak(new short[0]);

        activity.findViewById(R.id.main_mac).performClick();
        TextView hint = activity.findViewById(R.id.hint_text);
        runUntil(() -> hint.getText().length() > 0);

        assertEquals("抱歉，没听清您说了什么", hint.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_cover).getVisibility());
    }
}
