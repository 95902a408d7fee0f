package com.bramedor.yy.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The listener LbsLocator hands to the location proxy; stopUpdates removes it. The locator takes
 * its positions from the LBS request (queryLocation), not from these callbacks.
 */
class LbsLocationListener implements LocationListener {
	final LbsLocator locator;

	LbsLocationListener(LbsLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
