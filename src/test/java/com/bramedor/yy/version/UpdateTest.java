package com.bramedor.yy.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.menu.MenuVersionAndUpdateActivity;
import com.bramedor.yy.util.Md5Util;

import java.io.File;
import java.util.Calendar;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the download service on the intent; returns the installer intent it started, if any. */
    private static Intent download(Intent intent) throws InterruptedException {
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        waitUntil(() -> !UpdateService.isDownloading);
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void checkFromTheVersionScreenDownloadsAndOpensTheInstaller() throws Exception {
        MenuVersionAndUpdateActivity screen = Robolectric.buildActivity(MenuVersionAndUpdateActivity.class).setup().get();
        screen.findViewById(R.id.menu_update_imagebutton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_update_certain_btn).performClick();
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals("http://app-server.example/packages/VoiceApp_2.apk", start.getStringExtra("updateUrl"));

        Intent installer = download(start);
        File apk = new File(installer.getData().getPath());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(start.getStringExtra("md5"), Md5Util.computeMd5(apk));
    }

    @Test
    public void packageWhoseMd5DiffersIsDeletedAndNotInstalled() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra("fileName", "VoiceApp_2.apk")
                .putExtra("updateUrl", "http://app-server.example/packages/VoiceApp_2.apk")
                .putExtra("version", "2").putExtra("md5", "0123456789abcdef0123456789abcdef");
        assertNull(download(start));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "acme/voice/download/Version/VoiceApp_2.apk").exists());
    }

    @Test
    @Config(application = BrameDorYYApplication.class)
    public void startChecksDailyAndTheUpdateWordOffersTheDownload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog daily = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), main.preferences.getInt("day", 40));
        daily.dismiss();

        main.findViewById(R.id.go_to_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) main.findViewById(R.id.fake_voice_input)).setText("更新");
        main.findViewById(R.id.send_voice).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != daily
                && "软件升级".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(main).getNextStartedService();
        while (!UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(main).getNextStartedService();
        }
        assertEquals("http://app-server.example/packages/VoiceApp_2.apk", start.getStringExtra("updateUrl"));
    }

    @Test
    @Config(application = BrameDorYYApplication.class)
    public void startWithTheVoicePackOfferedDownloadsAndUnpacksIt() throws Exception {
        System.setProperty("standin.voicepack", "true");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent[] start = new Intent[1];
            waitUntil(() -> (start[0] = shadowOf(main).getNextStartedService()) != null
                    && UpdateService.class.getName().equals(start[0].getComponent().getClassName()));
            Robolectric.buildService(UpdateService.class, start[0]).create().get().onStartCommand(start[0], 0, 1);
            File voice = new File(Environment.getExternalStorageDirectory(), "acme/voice/tts/Letter_XiaoKun.voclib");
            waitUntil(voice::isFile);
            assertTrue(voice.isFile());
        } finally {
            System.clearProperty("standin.voicepack");
        }
    }
}
