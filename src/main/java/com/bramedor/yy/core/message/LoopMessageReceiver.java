/*
 * Drives periodic background work from a repeating alarm. scheduleFetchAlarm registers a broadcast
 * with the FETCH_MESSAGE action, and each time it fires, onReceive starts LoopRequestService when
 * push is enabled and refreshes the weather, hot-series and hot-word caches. The flags and the
 * interval are read from Preferences, where MessageManager.handleResponse writes the alarm
 * switches and recall_interval.
 */
package com.bramedor.yy.core.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.hotcache.HotWordsCache;
import com.bramedor.yy.util.Preferences;

public class LoopMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.bramedor.messagealarm.FETCH_MESSAGE".equals(intent.getAction())){
			final Preferences preferences = new Preferences(context);
			
			// The first run stores the flag as true, so push stays on until something stores
			// false.
			if (!preferences.contains("push_service_available")){
				preferences.putBoolean2("push_service_available", true);
			}
			
			boolean canPush = preferences.getBoolean("push_service_available", true);
			if (canPush){
				startFetchService(context);
			}
			// Both flags default to true when absent, and a type 11 message in
			// MessageManager.handleResponse overwrites them.
			boolean weatherAlarmOpened = preferences.getBoolean("alarm_weather_open_flag", true);
			boolean hotSeriesOpend = preferences.getBoolean("alarm_hotseries_open_flag", true);
			if (weatherAlarmOpened){
				AlarmHelper.loadWeatherCached(context, null);
			}
			if (hotSeriesOpend){
				AlarmHelper.loadHotSeriesCached(context, false, null);
			}
			
			HotWordsCache.loadHotWords(context,null);
		}

	}
	
	public static void scheduleFetchAlarm(Context context)
	{
		// Default period of four hours, which is 14,400,000 ms.
		long delay = 4 * 60 * 60 * 1000;
		
		final Preferences prefs = new Preferences(context);
		
		//1. get delay time
		if (prefs.contains("recall_interval")){
			try {
				// recall_interval is stored as a string of milliseconds; a value that fails to
				// parse keeps the four-hour default.
				delay = Long.parseLong(prefs.getStringOrEmpty("recall_interval"));
			} catch(Exception e) {
				e.printStackTrace();
			}	
		}
	
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, 
				new Intent("com.bramedor.messagealarm.FETCH_MESSAGE"), 0);
		
		long alarmTime = System.currentTimeMillis() + delay;
		
		// The first firing is one period from now, and then it repeats every period. Registering
		// the same broadcast intent again replaces the earlier alarm instead of adding a second
		// one.
		mgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, 
				delay, pendingIntent);
	}
	
	public static void startFetchService(Context context)
	{
		context.startService(new Intent(context, LoopRequestService.class));
	}
}
