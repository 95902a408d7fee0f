package com.quarivio.client.lbs.android;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Mirrors LocationManager and adds the provider name "lbs", which is served by LbsManager. Every
 * other provider name, and every PendingIntent call, goes straight to the system LocationManager.
 */
public class LocationManagerProxy{

	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
	public static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;
	public static final String LBS_PROVIDER = "lbs";
	
	public static final String KEY_LOCATION_CHANGED = LocationManager.KEY_LOCATION_CHANGED;
	public static final String KEY_STATUS_CHANGED = LocationManager.KEY_STATUS_CHANGED;
	public static final String KEY_PROVIDER_ENABLED = LocationManager.KEY_PROVIDER_ENABLED;
	public static final String KEY_PROXIMITY_ENTERING = LocationManager.KEY_PROXIMITY_ENTERING;
	
	/**
	 * These statics are set only by the first constructor call.
	 */
	private static LocationManagerProxy locationManagerProxy;
	private static LocationManager locationManager;
	private static LbsManager lbsManager;
	private LocationManagerProxy(Context context, String mode, LbsStatusListener lbsListener){
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lbsManager = LbsManager.getInstance(context, mode);
		// The listener is applied only when one is given and LbsManager.getInstance returned an
		// instance.
		if(lbsListener != null && lbsManager != null){
			lbsManager.setLbsStatusListener(lbsListener);
		}
	}
	
	/**
	 * The first getInstance call wins. Later calls return the same object and ignore their
	 * context, mode and listener; use setLbsStatusListener to change the listener afterwards.
	 */
	public static LocationManagerProxy getInstance(Context context){
		if(locationManagerProxy == null){
			locationManagerProxy = new LocationManagerProxy(context, null, null);
		}
		return locationManagerProxy;
	}
	
	public static LocationManagerProxy getInstance(Context context, String mode){
		if(locationManagerProxy == null){
			locationManagerProxy = new LocationManagerProxy(context, mode, null);
		}
		return locationManagerProxy;
	}
	
	public static LocationManagerProxy getInstance(Context context, String mode, LbsStatusListener lbsListener){
		if(locationManagerProxy == null){
			locationManagerProxy = new LocationManagerProxy(context, mode, lbsListener);
		}
		return locationManagerProxy;
	}
	

	public boolean addGpsStautsListener(GpsStatus.Listener listener) {
		return locationManager.addGpsStatusListener(listener);
	}


	public void addProximityAlert(double latitude, double longitude,
			float radius, long expiration, PendingIntent intent) {
		locationManager.addProximityAlert(latitude, longitude, radius, expiration, intent);
	}


	public void addTestProvider(String name, boolean requiresNetwork,
			boolean requiresSatellite, boolean requiresCell,
			boolean hasMonetaryCost, boolean supportsAltitude,
			boolean supportsSpeed, boolean supportsBearing, int powerRequirement,
			int accuracy) {
		locationManager.addTestProvider(name, requiresNetwork, requiresSatellite, requiresCell, hasMonetaryCost, supportsAltitude, supportsSpeed, supportsBearing, powerRequirement, accuracy);
	}

	public void clearTestProviderEnabled(String provider) {
		locationManager.clearTestProviderEnabled(provider);
	}
	
	public void clearTestProviderLocation(String provider) {
		locationManager.clearTestProviderLocation(provider);
	}
	
	public void clearTestProviderStatus(String provider) {
		locationManager.clearTestProviderStatus(provider);
	}


	public void destroy() {
		lbsManager.destroy();
	}

	
	/**
	 * "lbs" is appended to the list the system manager returns, on every call, even though the
	 * system knows no such provider.
	 */
	public List getAllProviders() {
		List<String> providers;
		providers = locationManager.getAllProviders();
		providers.add(LBS_PROVIDER);
		return providers;
	}




	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return locationManager.getBestProvider(criteria, enabledOnly);
	}




	public GpsStatus getGpsStatus(GpsStatus status) {
		return locationManager.getGpsStatus(status);
	}



	public Location getLastKnownLocation(String provider) {
		// The provider name must not be null, because equals() is called on it. The same rule
		// holds for getProvider, isProviderEnabled and requestLocationUpdates.
		if(provider.equals(LBS_PROVIDER)){
			return lbsManager.getLastKnownLocation();
		}else{
			return locationManager.getLastKnownLocation(provider);
		}
	}



	public LocationProvider getProvider(String name) {
		if(name.equals(LBS_PROVIDER)){
			// "lbs" has no LocationProvider object, so null is returned for it.
			return null;
		}
		return locationManager.getProvider(name);
	}

	public List getProviders(Criteria criteria, boolean enabledOnly) {
		List<String> providers;
		providers = locationManager.getProviders(criteria, enabledOnly);
		providers.add(LBS_PROVIDER);
		return providers;
	}


	public List getProviders(boolean enabledOnly) {
		List<String> providers;
		providers = locationManager.getProviders(enabledOnly);
		providers.add(LBS_PROVIDER);
		return providers;
	}

	public boolean isProviderEnabled(String provider) {
		if(provider.equals(LBS_PROVIDER)){
			// "lbs" is always reported as enabled, whatever the state of the device.
			return true;
		}else{
			return locationManager.isProviderEnabled(provider);
		}
	}


	public void removeGpsStatusListener(GpsStatus.Listener listener) {
		locationManager.removeGpsStatusListener(listener);
	}



	public void removeProximityAlert(PendingIntent intent) {
		locationManager.removeProximityAlert(intent);
	}


	public void removeTestProvider(String provider) {
		locationManager.removeTestProvider(provider);
	}


	public void removeUpdates(PendingIntent intent) {
		locationManager.removeUpdates(intent);
	}

	public void removeUpdates(LocationListener listener) {
		// The listener is offered to lbsManager first. Only when removeLbsUpdates returns false is
		// it removed from the system manager.
		boolean result = lbsManager.removeLbsUpdates(listener);
		if(result == false){
			locationManager.removeUpdates(listener);
		}
	}
	
	public String requestLbsCipherTicket() {
		return lbsManager.requestLbsCipherText();
	}

	/**
	 * No "lbs" routing happens here, so a PendingIntent request for "lbs" goes to the system
	 * manager.
	 */
	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, PendingIntent intent) {
		locationManager.requestLocationUpdates(provider, minTime, minDistance, intent);
	}


	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, LocationListener listener) {
		// Listener requests for "lbs" are handled by lbsManager, and all other names by the system
		// manager.
		if(provider.equals(LBS_PROVIDER)){
			lbsManager.requestLbsLocationUpdates(minTime, minDistance, listener);
		}else{
			locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
		}
	}


	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, LocationListener listener, Looper looper) {
		if(provider.equals(LBS_PROVIDER)){
			lbsManager.requestLbsLocationUpdates(minTime, minDistance, listener, looper);
		}else{
			locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
		}
	}


	public boolean sendExtraCommand(String provider, String command, Bundle extras) {
		return locationManager.sendExtraCommand(provider, command, extras);
	}
	
	public void setLbsStatusListener(LbsStatusListener lbsStatusListener){
		if(lbsManager != null){
			lbsManager.setLbsStatusListener(lbsStatusListener);
		}
	}

	public void setTestProviderEnabled(String provider, boolean enabled) {
		locationManager.setTestProviderEnabled(provider, enabled);
	}


	public void setTestProviderLocation(String provider, Location loc) {
		locationManager.setTestProviderLocation(provider, loc);
	}


	public void setTestProviderStatus(String provider, int status,
			Bundle extras, long updateTime) {
		locationManager.setTestProviderStatus(provider, status, extras, updateTime);
	}
	
	public void startLbs(){
		lbsManager.startGps();
	}
	

	public void stopLbs(){

		lbsManager.stopGps();
	}
}
