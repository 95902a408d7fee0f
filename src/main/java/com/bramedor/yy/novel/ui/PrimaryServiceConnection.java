/*
 * Keeps MainActivity.playService in step with the bound play service: it is set from the binder on
 * connect and cleared on disconnect. On disconnect it also unbinds the stored playServiceBinder
 * through ArtworkCache and sets it to null. Any exception there is printed and ignored.
 */
package com.bramedor.yy.novel.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramedor.yy.ui.main.ArtworkCache;

class PrimaryServiceConnection implements ServiceConnection {
	final MainActivity activity;
	PrimaryServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.playService = com.bramedor.yy.ui.main.service.PlayServiceStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.playService = null;
		try {
            if (activity.playServiceBinder != null) {
            	ArtworkCache.unbind(activity.playServiceBinder);
            	activity.playServiceBinder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
