package com.evrovan.speech.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.bramedor.res.R;
import com.bramedor.speech.VoiceQuestionTest;
import com.evrovan.speech.listener.OutsideCallListener;
import com.evrovan.speech.pocketapi.PocketAPI;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandInSpeech;

@RunWith(RobolectricTestRunner.class)
public class EndOfSpeechTest {

    private CoreControl core;

    @After
    public void tearDown() {
        if (core != null) {
            core.destroy();
        }
        ShadowAudioRecord.clearSource();
    }

    private final AtomicInteger heard = new AtomicInteger();
    private volatile int heardAtEnd = -1;
    private final CountDownLatch ended = new CountDownLatch(1);
    private final CountDownLatch failed = new CountDownLatch(1);

    private void listen() {
        Context app = RuntimeEnvironment.getApplication();
        core = new CoreControl(0, 5, 0, 1, 2, 0, 0, 0, 2, "", app, true, "/sdcard/", false,
                new PocketAPI(app, R.raw.model), "uid", false);
        core.setRecognizingListener(new OutsideCallListener() {
            public void onBeginningOfSpeech() {
            }

            public void onBufferReceived(short[] buffer) {
                heard.addAndGet(buffer.length);
            }

            public void onEndOfSpeech() {
                heardAtEnd = heard.get();
                ended.countDown();
            }

            public void onError(int code) {
                failed.countDown();
            }

            public void onPartResults(List results) {
            }

            public void onQuitQuietly(int reason) {
            }

            public void onReadyForSpeech(Bundle params) {
            }

            public void onResults(List results) {
            }

            public void onRmsChanged(float rms) {
            }
        });
        core.startListening();
    }

    /**
     * The speech detector ends the recording by itself at the half-second pause after the
     * question, not at a shorter pause inside it.
     */
    @Test
    public void detectorEndsRecordingAtThePauseAfterTheQuestion() throws Exception {
        short[] first = StandInSpeech.encode("明天");
        short[] second = StandInSpeech.encode("会下雨吗");
        // 0.3 s of the first part's trailing silence is kept: with the second part's lead, a
        // 0.4 s pause.
        int kept = first.length - StandInSpeech.TAIL + 4800;
        short[] question = new short[kept + second.length];
        System.arraycopy(first, 0, question, 0, kept);
        System.arraycopy(second, 0, question, kept, second.length);
        VoiceQuestionTest.speak(question); // the samples, then silence

        listen();

        assertTrue(ended.await(5, TimeUnit.SECONDS));
        assertEquals(1, failed.getCount());
        assertTrue("ended after " + heardAtEnd + " samples", heardAtEnd >= question.length);
    }
}
