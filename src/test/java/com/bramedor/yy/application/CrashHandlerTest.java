package com.bramedor.yy.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void crashReportLeftByTheLastRunIsUploadedAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String trace = "java.lang.IllegalStateException: boom " + System.nanoTime();
        File report = new File(app.getFilesDir(), "crash-" + System.currentTimeMillis() + ".cr");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write(("STACK_TRACE=" + trace + "\n").getBytes("ISO-8859-1"));
        }
        CrashHandler.getInstance().install(app);
        CrashHandler.getInstance().resendPendingReports();
        assertFalse(report.exists());

        Map<String, String> form = null;
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(50);
            for (Map<String, String> f : StandInServer.feedback()) {
                if (f.getOrDefault("report", "").contains(trace)) {
                    form = f;
                }
            }
        }
        assertEquals("CrashLog", form.get("type"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
