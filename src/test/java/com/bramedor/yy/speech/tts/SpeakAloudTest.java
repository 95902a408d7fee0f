package com.bramedor.yy.speech.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import standin.StandInSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeakAloudTest {

    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener tap = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() {
        // The factory keeps its engines in static fields; another test's engine stays bound to
        // that test's main looper.
        SpeechEngineFactory.releaseAll();
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(tap);
        SpeechEngineFactory.releaseAll();
    }

    /** An answer spoken by the built-in engine reaches the AudioTrack, sentence by sentence. */
    @Test
    public void answerIsReadAloudThroughAudioTrack() throws Exception {
        readsAloud(null);
    }

    /** An answer with nothing to read does not silence the answers after it. */
    @Test
    public void answerAfterAnEmptyOneIsStillReadAloud() throws Exception {
        readsAloud("");
    }

    private void readsAloud(String before) throws Exception {
        ShadowAudioTrack.addAudioDataListener(tap);
        List<String> events = new ArrayList<>();
        SpeechEngine engine = SpeechEngineFactory.getEngine(RuntimeEnvironment.getApplication(), "sogou");
        if (before != null) engine.speak(before);
        engine.setCallback(new SpeechCallback() {
            public void onPlay(String engineName, String appKey) {
                events.add("play " + appKey);
            }

            public void onError(int code, String error, String appKey) {
                events.add("error " + code);
            }

            public void onIdle() {
                events.add("idle");
            }
        });

        engine.speak("北京今天晴。最高气温二十度！");
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("idle") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("[play sg, idle]", events.toString());
        synchronized (played) {
            assertEquals("北京今天晴最高气温二十度", StandInSpeech.decodePcm16le(played.toByteArray()));
        }
    }
}
