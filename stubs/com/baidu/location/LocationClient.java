// Stand-in for the location SDK's client (the SDK is not available here): each request reads the newest
// last-known position from Android's LocationManager and hands it to the registered listeners on the
// main thread; while started, a scan span (set in the options) repeats the request every span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable span = new Runnable() {
        public void run() {
            requestLocation();
            handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
        if (option.scanSpan > 0) {
            handler.postDelayed(span, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(span);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    // no permission: no fix from this provider
                }
            }
        }
        if (best != null) {
            result.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161;
            result.longitude = best.getLongitude();
            result.latitude = best.getLatitude();
            result.radius = best.getAccuracy();
        }
        handler.post(new Runnable() {
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
        return 0;
    }
}
