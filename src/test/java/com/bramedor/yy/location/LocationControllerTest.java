package com.bramedor.yy.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.core.SessionState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class LocationControllerTest {

    @Test
    public void startedLocationWritesThePositionRequestsCarry() {
        BrameDorYYApplication app = (BrameDorYYApplication) RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.404);
        fix.setLatitude(39.915);
        fix.setAccuracy(35f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        app.appDelegate.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("116.404,39.915", SessionState.getInstance().content);
        assertEquals("116.404", SessionState.getInstance().hint);
        assertEquals("39.915", SessionState.getInstance().debugInfo);
        assertEquals("35.0", SessionState.getInstance().name);

        Location moved = new Location(fix);
        moved.setLongitude(113.264);
        moved.setLatitude(23.129);
        moved.setTime(fix.getTime() + 1);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, moved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("113.264,23.129", SessionState.getInstance().content);
        app.appDelegate.stop();
    }
}
