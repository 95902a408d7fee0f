/*
 * Tracks the bound data service in MainActivity.locationService. On connect it stores the
 * interface and, when the app status says started, turns looping on. On disconnect it clears the
 * field, then unbinds dataServiceBinder through ArtworkCache and sets it to null. Exceptions in
 * either path are printed and ignored.
 */
package com.bramedor.yy.novel.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramedor.yy.ui.main.ArtworkCache;

class SecondaryServiceConnection implements ServiceConnection {
	final MainActivity activity;
	SecondaryServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.locationService = com.bramedor.yy.ui.main.service.DataServiceStub.asInterface(service);
		if(activity.appStatus!=null && activity.appStatus.started && activity.locationService != null) {
			try {
				activity.locationService.setLooping(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.locationService = null;
		try {
            if (activity.dataServiceBinder != null) {
            	ArtworkCache.unbind(activity.dataServiceBinder);
            	activity.dataServiceBinder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
