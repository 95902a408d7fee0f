/*
 * Forwards service connection events to an optional delegate, and keeps ArtworkCache.service set
 * to the play service interface for as long as the connection lasts.
 */
package com.bramedor.yy.ui.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bramedor.yy.ui.main.service.PlayServiceStub;

class ServiceConnectionWrapper implements ServiceConnection {

	ServiceConnection delegate;
	
	ServiceConnectionWrapper(
			ServiceConnection delegate) {
		this.delegate = delegate;
	}
	
	public void onServiceConnected(ComponentName classname,
			IBinder obj) {
		// Set before the delegate runs, so the delegate can already use ArtworkCache.service.
		ArtworkCache.service = PlayServiceStub.asInterface(obj);
		if (delegate != null) {
			delegate.onServiceConnected(classname, obj);
		}
	}

	public void onServiceDisconnected(ComponentName classname) {
		if (delegate != null) {
			delegate.onServiceDisconnected(classname);
		}
		// Cleared after the delegate runs, so the delegate still sees the old interface.
		ArtworkCache.service = null;
	}

}
