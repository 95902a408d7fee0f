package com.bramedor.yy.location;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

import com.baidu.location.LocationClient;
import com.bramedor.yy.util.Logger;

public class LocationService {
	
	 private Context context;
	
	 public  LocationClient client = null;
	 public  LocationReceiver listener = new LocationReceiver(this);
	 public  ProximityListener notifyListener = null;
	 public  Vibrator vibrator;
	 public  LocationInfo lastLocation;
	 int retryCount = 0;
	 public  Handler handler = new LocationHandler(this);
	 
	public LocationService(Context context) {
		this.context = context;
		client = new LocationClient(context);
		client.registerLocationListener(listener);
		Logger.debug("locSDK_Demo1", "... Application onCreate... pid=" + android.os.Process.myPid());
	}
	
	public void requestLocation() {
		if (client == null || !client.isStarted()) {
			return;
		}
		client.requestLocation();
	}

}
