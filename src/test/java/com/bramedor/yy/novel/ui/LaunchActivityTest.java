package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.menu.BrameDorIntroActivity;
import com.bramedor.yy.util.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher: the intro on the first run, the main screen once the intro was seen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class LaunchActivityTest {

    private static Intent launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheIntro() {
        Intent next = launch();
        assertEquals(BrameDorIntroActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(new Preferences(RuntimeEnvironment.getApplication()).getBoolean("first_launch", true));
    }

    @Test
    public void laterRunsOpenTheMainScreen() {
        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        prefs.putBoolean2("intro", false);
        prefs.putBoolean2("first_launch", false);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
