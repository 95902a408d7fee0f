package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLockIntroActivity;
import com.bramedor.yy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrameDorIntroActivityTest {

    @Test
    public void introShowsItsPagesAndClosingLeadsToTheLockScreenIntro() {
        BrameDorIntroActivity intro = Robolectric.buildActivity(BrameDorIntroActivity.class).setup().get();
        assertEquals(2, ((Gallery) intro.findViewById(R.id.bramedor_intro)).getAdapter().getCount());

        View close = intro.findViewById(R.id.intro_exit);
        long t = SystemClock.uptimeMillis();
        close.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        close.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(KeyLockIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BrameDorIntroActivity", false));
        assertEquals("exit", next.getStringExtra("FromString"));
        assertFalse(new Preferences(intro).getBoolean("intro", true));
        assertTrue(intro.isFinishing());
    }
}
