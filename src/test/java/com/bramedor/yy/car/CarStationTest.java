package com.bramedor.yy.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.speech.VoiceQuestionTest;
import com.bramedor.yy.contact.PhoneProviders;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MainScreenTestAccess;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;

import standin.StandInServer;
import standin.StandInSpeech;

/** Car mode: the screen kept on, the two latest callers one tap away, and a spoken command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bramedor.yy.application.BrameDorYYApplication.class)
public class CarStationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static void call(String number, String name, long date) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.DATE, date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    @Test
    public void theTwoLatestDistinctCallersAreDialledByOneTap() {
        PhoneProviders.install();
        call("13700137000", null, 1000);
        call("13800138000", "张三", 2000);
        call("13800138000", "张三", 3000);
        carStation station = Robolectric.buildActivity(carStation.class).setup().get();

        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("张三", ((TextView) station.findViewById(R.id.bottom_left_text)).getText().toString());
        assertEquals("13700137000", ((TextView) station.findViewById(R.id.bottom_right_text)).getText().toString());
        // The tap lands on the button as laid out: it holds its caller's name, so it has a height.
        assertTrue(station.findViewById(R.id.bottom_right_button).getHeight() > 0);
        station.findViewById(R.id.bottom_right_button).performClick();
        Intent dial = shadowOf(station).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13700137000", dial.getDataString());
    }

    @Test
    public void spokenCommandIsUnderstoodAndCarriedOutOnTheMainScreen() throws Exception {
        PhoneProviders.install();
        final short[] samples = StandInSpeech.encode("打开蓝牙");
        VoiceQuestionTest.speak(samples);
        // The app has been opened before the phone goes into car mode.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        carStation station = Robolectric.buildActivity(carStation.class).setup().get();

        station.findViewById(R.id.voice_cover_mac).performClick();
        Intent handed = null;
        for (int i = 0; i < 150 && handed == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            handed = shadowOf(station).getNextStartedActivity();
        }
        assertEquals("locker", handed.getAction());
        assertEquals("打开蓝牙", handed.getStringExtra("lock_said"));

        main.newIntent(handed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> bubbles = MainScreenTestAccess.b(main.get());
        assertTrue(bubbles.toString(), bubbles.indexOf("已为您打开蓝牙") == bubbles.indexOf("打开蓝牙") + 1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
