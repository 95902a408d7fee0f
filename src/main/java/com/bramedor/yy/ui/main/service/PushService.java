package com.bramedor.yy.ui.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bramedor.yy.core.message.LoopMessageReceiver;
import com.bramedor.yy.keylocker.KeyLocker;
import com.bramedor.yy.util.Preferences;

/**
 * Started by the main screen and the lock-screen setting. Each start (re)schedules the message
 * fetch alarm; com.bramedor.lock.START_LOCKER (or a start without action while the lock-screen switch
 * is on) shows the lock screen whenever the screen goes off, STOP_LOCKER stops that.
 */
public class PushService extends Service {
	private BroadcastReceiver screenOffReceiver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoopMessageReceiver.scheduleFetchAlarm(this);
		String action = intent == null ? null : intent.getAction();
		if (action == null && new Preferences(this).getBoolean("key_locker_switch", false)) {
			action = "com.bramedor.lock.START_LOCKER";
		}
		if ("com.bramedor.lock.START_LOCKER".equals(action) && screenOffReceiver == null) {
			screenOffReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent i) {
					Intent lock = new Intent(context, KeyLocker.class);
					lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(lock);
				}
			};
			registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		} else if ("com.bramedor.lock.STOP_LOCKER".equals(action) && screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
