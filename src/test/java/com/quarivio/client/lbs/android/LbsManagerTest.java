package com.quarivio.client.lbs.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LbsManagerTest {

    private static boolean tasksRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LbsManager.LbsTimerTask && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** "lbs" updates reach the listener on the looper it gave, and end with the manager. */
    @Test
    public void lbsUpdatesArriveOnTheGivenLooperAndEndWhenDestroyed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManagerProxy proxy = LocationManagerProxy.getInstance(app);
        AtomicReference<Thread> calledOn = new AtomicReference<Thread>();
        proxy.requestLocationUpdates(LocationManagerProxy.LBS_PROVIDER, 10, 0, new LocationListener() {
            public void onLocationChanged(Location location) {
                calledOn.set(Thread.currentThread());
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        }, Looper.getMainLooper());
        for (int i = 0; i < 100 && calledOn.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame(Looper.getMainLooper().getThread(), calledOn.get());

        proxy.destroy();
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(system).getLocationUpdateListeners().isEmpty());
        for (int i = 0; i < 100 && tasksRunning(); i++) {
            Thread.sleep(20);
        }
        assertFalse(tasksRunning());
    }
}
