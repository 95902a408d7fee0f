package com.evrovan.speech.pocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bramedor.res.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInSpeech;

@RunWith(RobolectricTestRunner.class)
public class OfflineRecognitionTest {

    /** The offline decoder (native libpocket stand-in) recognizes a spoken question by itself. */
    @Test
    public void offlineDecoderRecognizesSpeechAndFindsItsEnd() throws Exception {
        final String[] result = new String[1];
        final float[] score = new float[1];
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch vadEnd = new CountDownLatch(1);
        PocketAPI api = new PocketAPI(RuntimeEnvironment.getApplication(), R.raw.model);
        api.setPocketListener(new PocketAPIListener() {
            public void onError(PocketError error) {
                result[0] = "error " + error.getCode();
                done.countDown();
            }

            public void onRecordingStart() {
            }

            public void onRecordingStop() {
            }

            public void onResults(String text, float s) {
                result[0] = text;
                score[0] = s;
                done.countDown();
            }

            public void onUpdateVolume(int volume) {
            }

            public void onVADEnd() {
                vadEnd.countDown();
            }
        });
        assertEquals(0, api.initAPI());
        assertEquals(0, api.initDecoder());
        api.setRecord(false);
        api.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (!api.isRunning() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        short[] speech = StandInSpeech.encode("给妈妈打电话");
        api.putData(speech, speech.length);
        // The microphone goes on with silence until the decoder hears the end of speech.
        for (int i = 0; i < 10 && vadEnd.getCount() > 0; i++) {
            api.putData(new short[4096], 4096);
            Thread.sleep(20);
        }

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(0, vadEnd.getCount());
        assertEquals("给妈妈打电话", result[0]);
        assertEquals(1.0f, score[0], 0f);
    }
}
