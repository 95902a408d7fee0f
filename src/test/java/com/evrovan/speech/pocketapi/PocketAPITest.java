package com.evrovan.speech.pocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bramedor.res.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PocketAPITest {

    /** A session whose native start fails reports the failure and ends, so a new one can start. */
    @Test
    public void failedNativeStartIsReportedAndEndsTheSession() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PocketAPI api = new PocketAPI(app, R.raw.model);
        assertEquals(0, api.initAPI());
        assertEquals(0, api.initDecoder());
        api.setRecord(false);
        CountDownLatch failed = new CountDownLatch(1);
        api.setPocketListener(new PocketAPIListener() {
            public void onError(PocketError error) {
                if (error.getCode() == PocketError.ERR_DECODE_FAILED) {
                    failed.countDown();
                }
            }

            public void onRecordingStart() {
            }

            public void onRecordingStop() {
            }

            public void onResults(String result, float score) {
            }

            public void onUpdateVolume(int volume) {
            }

            public void onVADEnd() {
            }
        });
        PocketJNIInterface.destroyDecoder(); // the native decoder now refuses to start

        api.start();
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && api.isRunning(); i++) {
            Thread.sleep(20);
        }
        assertFalse(api.isRunning());
    }
}
