package com.bramedor.yy.ui.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Background service bound by the main screen. Its handler takes the location requests that
 * LbsLocator hands over (what 1, obj the request url); while requestDelegated is false the locator
 * sends them itself.
 */
public class DataService extends Service {
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				lastRequest = (String) msg.obj;
			}
		}
	};
	public static boolean requestDelegated = false;
	static String lastRequest;
	boolean looping = false;
	boolean running = false;

	private final IBinder binder = new DataServiceStub() {
		@Override
		public void startPlayback() {
			running = true;
		}

		@Override
		public void stopPlayback() {
			running = false;
		}

		@Override
		public void setLooping(boolean on) {
			looping = on;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
