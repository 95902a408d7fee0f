/*
 * Binds the MusicPlayer to the playback service. On connect, it wraps the binder with
 * PlayServiceStub.asInterface and loads the playlist. On disconnect, it clears playService, which
 * callers such as SeekListener and PlayRunnable check for null.
 */
package com.bramedor.yy.novel.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bramedor.yy.ui.main.service.PlayServiceStub;

class PlayerConnection implements ServiceConnection {
	
	final MusicPlayer bar;
	
	PlayerConnection(MusicPlayer bar) {
		this.bar = bar;
	}

	@Override
	public void onServiceConnected(ComponentName classname, IBinder obj) {
		bar.playService = PlayServiceStub.asInterface(obj);
		try {
			// playService is stored first, so loadPlaylist runs with the service set; a
			// RemoteException is only logged.
			this.bar.loadPlaylist();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onServiceDisconnected(ComponentName classname) {
		bar.playService = null;
	}
}
