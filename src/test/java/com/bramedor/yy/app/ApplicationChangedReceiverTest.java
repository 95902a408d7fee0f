package com.bramedor.yy.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.task.UploadDataTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class ApplicationChangedReceiverTest {

    private static boolean waitFor(File f) throws InterruptedException {
        for (int i = 0; i < 100 && !f.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return f.exists();
    }

    @Test
    public void installedAppSchedulesTheAppListUpload() throws Exception {
        StandInServer.start();
        UploadDataTask.intervalLimit = 200;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File baseline = new File(main.getFilesDir(), "app.bak");
        waitFor(baseline);
        baseline.delete();

        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        assertTrue(waitFor(baseline));
        String label = main.getApplicationInfo().loadLabel(main.getPackageManager()).toString();
        assertTrue(Files.readAllLines(baseline.toPath()).contains(label));
    }
}
