/*
 * Static helpers behind the alarm screens. They look up, create, enable and edit stored alarms
 * through AlarmScheduler and announce each change through AlarmActionDispatcher. They also fetch
 * weather and hot-series data from the server with cache checks, and adjust keyguard and audio
 * state while an alert shows. Fetches call fetchFromServer inside WeatherFetchTask or
 * HotSeriesFetchTask on a one-thread executor; the task writes the reply to Preferences, and the
 * caller then reads it back from the same cache. Alarm-changing methods are synchronized on the
 * class, so one find-then-insert sequence does not interleave with another.
 */
package com.bramedor.yy.alarm.helper;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.model.HotSeries;
import com.bramedor.yy.alarm.model.Weather;
import com.bramedor.yy.alarm.view.HotSeriesAlarmAlertActivity;
import com.bramedor.yy.alarm.view.TimeAlarmAlertActivity;
import com.bramedor.yy.alarm.view.WeatherAlarmAlertActivity;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.widget.Widget_PhoneActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AlarmHelper {
	
	/**
	 * Created once in disableKeyguard and reused, so restoreKeyguard re-enables the same lock that
	 * was disabled.
	 */
	public static KeyguardManager.KeyguardLock keyguardLock = null;
	private static final String TAG = AlarmHelper.class.getSimpleName();
	
	
	/**
	 * Loads alarms of the one given type and returns the first, or null when the list is null or
	 * empty; any further alarms of that type are ignored.
	 */
	public static TimeAlarm findAlarm(Context context, int type) {
		TimeAlarm alarm = null;
		List tempList = AlarmScheduler.loadAlarmsByType(context, new int[]{type});
		if (tempList != null && tempList.size() > 0) {
			alarm = (TimeAlarm) tempList.get(0);
		}
		return alarm;
	}
	
	@SuppressWarnings("deprecation")
	public static Json2Response fetchFromServer(String input, int type,
			boolean requestVoice, boolean handleCommand, boolean enableNotify, Context context) {
		// The shared session context is set only when unset, and it is set to the application
		// context rather than the given one.
		if (SessionState.getInstance().context == null) {
			SessionState.getInstance().context = context.getApplicationContext();
		}
		SpeechRequest speechRequest =
				new SpeechRequest(input, 1, 0);
		String inputString = "";
		// The input string is fixed by type: 2 and 3 get a preset query, while 0, 1 and any other
		// type get an empty string, which setInputString applies whatever the constructor
		// received.
		switch (type) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			inputString = "今天的天气";
			break;
		case 3:
			inputString = "今天的热播剧专题";
			break;
		default:
			break;
		}

		speechRequest.setInputString(inputString);
		// Each flag maps to 1 or 0 on the request: requestVoice to isVoice, handleCommand to isSil
		// and enableNotify to isClick.
		if (requestVoice) {
			speechRequest.setIsVoice(1);
		} else {
			speechRequest.setIsVoice(0);
		}
		if (handleCommand) {
			speechRequest.setIsSil(1);
		} else {
			speechRequest.setIsSil(0);
		}
		if (enableNotify) {
			speechRequest.setIsClick(1);
		} else {
			speechRequest.setIsClick(0);
		}
		String deviceId = DeviceInfo.getChannelId(context);
		speechRequest.setEid(deviceId);

		Json2Response json2Response = null;
		// Any failure in sending or in logging the command yields null, which callers read as no
		// response; logging runs only after a send returns.
		try {
			json2Response = RooterClient.send(speechRequest);
			LogUploader.recordCommandType(context, json2Response, inputString, speechRequest.speechMode,
					speechRequest.getRequestId(),
					speechRequest.getRequestSource());
		} catch (Exception ex) {
			ex.printStackTrace();
			json2Response = null;
		}
		return json2Response;
	}
	
	/**
	 * Re-enables the keyguard through the shared lock. Does nothing if disableKeyguard never ran.
	 */
	public static void restoreKeyguard(){
		if(keyguardLock != null){
			keyguardLock.reenableKeyguard();			
		}
	}
	/**
	 * Zero-pads both parts to two digits, so hour 7 and minutes 5 show as 07:05.
	 */
	public static void setTimeText(int hour, int minutes, TextView hostTextView){
		String displayHour = String.format("%02d",hour);
		String displayMinuite = String.format("%02d",minutes);
		
		String timeString = displayHour+ ":" + displayMinuite; 
		hostTextView.setText(timeString);
	}
	
	@SuppressWarnings("deprecation")
	public static void disableKeyguard(Context context) {
		KeyguardManager keyguard = (KeyguardManager) context.getApplicationContext().getSystemService(
				Context.KEYGUARD_SERVICE);
		// The lock comes from the application context's KeyguardManager on the first call; later
		// calls reuse it and only disable again.
		if(keyguardLock == null){
			keyguardLock = keyguard.newKeyguardLock("keyguard");
		}
		keyguardLock.disableKeyguard();
	}
	
	/**
	 * If an alarm of this type exists, isChecked is applied, stored and announced as an edit.
	 * Otherwise a new alarm from createAlarm is inserted and announced as an add, and isChecked is
	 * not applied, because createAlarm always sets enabled to true.
	 */
	public static synchronized void updateAlarm(Context context, int type, boolean isChecked) {

		TimeAlarm alarm = AlarmHelper.findAlarm(context, type);
		if(alarm != null){
			alarm.enabled = isChecked;
			AlarmScheduler.enableAlarm(context, alarm, isChecked);
			AlarmActionDispatcher.dispatch("alarm_action_edit", alarm);
		}else{
			alarm = createAlarm(context, type);
			AlarmScheduler.insertAlarm(context, alarm);
			AlarmActionDispatcher.dispatch("alarm_action_add",alarm);
		}
	}
	
	/**
	 * A null alarm does nothing. A failed update is only printed, and the edit action is still
	 * dispatched with the in-memory alarm.
	 */
	public static synchronized void editAlarm(Context context, TimeAlarm alarm) {

		if (alarm != null) {
			try{
				AlarmScheduler.updateAlarm(context, alarm);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			AlarmActionDispatcher.dispatch("alarm_action_edit",alarm);
		}
	}
	
	/**
	 * Serves the cached hot series when its stored time is under an hour old; otherwise it fetches
	 * fresh data and blocks until the fetch ends. requestNotify matters only for that fetch, and
	 * the callback is skipped when the fetch fails.
	 */
	public static void loadHotSeriesCached(Context context, boolean requestNotify, 
			ResultCallback resultCallback){
		Preferences cache = new Preferences(context);
		HotSeries hotSeries = HotSeriesCache.getCachedSeries(cache);
		if(isSeriesCacheFresh(hotSeries)){
			Logger.verbose("hotcache", "using weather cache");
			if(resultCallback != null){
				resultCallback.onResult(hotSeries);
			}
		}else{
			Logger.verbose("hotcache", "cache missing");
			AlarmHelper.fetchHotSeries(context, requestNotify, resultCallback);
		}
	}
	
	/**
	 * Serves cached weather when its stored time is under four hours old; otherwise it fetches and
	 * blocks until the fetch ends. The callback is skipped when the fetch fails.
	 */
	public static void loadWeatherCached(Context context, ResultCallback resultCallback){
		Preferences cache = new Preferences(context);
		Weather cacheFound = WeatherAlarmCache.getCurrentWeather(cache);
		if(isWeatherCacheFresh(cacheFound)){
			Logger.verbose("weathercache", "using weather cache");
			if(resultCallback != null){
				resultCallback.onResult(cacheFound);
			}
		}else{
			Logger.verbose("weathercache", "cache missing");
			AlarmHelper.fetchWeather(context, resultCallback);
		}
	}
	
	/**
	 * Fresh only when description parses as epoch millis and the age in whole hours is below 1.
	 * Division truncates, so 59 minutes gives 0 and counts as fresh, while 60 minutes gives 1 and
	 * does not. Null input, a blank value or a non-numeric value is stale, and a negative age
	 * counts as fresh.
	 */
	private static boolean isSeriesCacheFresh(HotSeries hotSeriesCached){
		boolean isValid = false;
        if(hotSeriesCached != null){
        	String cachedTimeString = hotSeriesCached.description;
			if(!StringUtils.isBlank(cachedTimeString)){
				long cachedTime = 0;
				try{
					cachedTime = Long.parseLong(cachedTimeString);
				}catch(NumberFormatException nfe){
					return isValid;
				}
					
				long currTime = System.currentTimeMillis();
				long timeToCache = currTime - cachedTime;
				long cacheAgeHours = timeToCache/(3600 * 1000);
				Logger.verbose("hotcache", "cache pasted by:" + cacheAgeHours);
				if(cacheAgeHours < 1){
					isValid  = true;
				}
			}
        }
		return isValid;
	}
	
	/**
	 * Same check as isSeriesCacheFresh, but it reads the time from icon and accepts ages below 4
	 * whole hours; for example, 3 h 59 min gives 3 and is fresh.
	 */
	private static boolean isWeatherCacheFresh(Weather weatherCached){
		boolean isValid = false;
        if(weatherCached != null){
        	String cachedTimeString = weatherCached.icon;
			if(!StringUtils.isBlank(cachedTimeString)){
				long cachedTime = 0;
				try{
					cachedTime = Long.parseLong(cachedTimeString);
				}catch(NumberFormatException nfe){
					return isValid;
				}
					
				long currTime = System.currentTimeMillis();
				long timeToCache = currTime - cachedTime;
				long cacheAgeHours = timeToCache/(3600 * 1000);
				Logger.verbose("weathercache", "cache pasted by:" + cacheAgeHours);
				if(cacheAgeHours < 4){
					isValid  = true;
				}
			}
        }
		return isValid;
	}
	
	/**
	 * Runs a WeatherFetchTask on a new one-thread executor and waits on get(), so the calling
	 * thread blocks for the whole server round trip. On success the callback receives the weather
	 * read back from Preferences, not the raw reply. A task exception is printed and the callback
	 * is skipped.
	 */
	public static void fetchWeather(final Context context, 
			final ResultCallback resultCallback){
		Preferences cache = new Preferences(context);
		String deviceId = MainActivity.getDeviceId(context);
		ExecutorService es = Executors.newSingleThreadExecutor();
		
		@SuppressWarnings("unchecked")
		Future<Boolean> fetchTask = null;
		try {
			fetchTask = es.submit(new WeatherFetchTask(deviceId, context, cache));
			if(fetchTask.get() && resultCallback != null){
				Weather fetchWeather = WeatherAlarmCache.getCurrentWeather(cache);
				resultCallback.onResult(fetchWeather);
			}
		} catch (InterruptedException e) {	
				// Restores the interrupt flag for the caller and tries to stop the running task.
				Thread.currentThread().interrupt();
				fetchTask.cancel(true);
		} catch (ExecutionException e) {
			e.printStackTrace();
		}finally{
			// Each call makes its own executor, so shutting it down in finally releases its thread
			// on every path.
			es.shutdown();
		}
	}
	
	/**
	 * Clears the stored session response, then launches MainActivity with action timeAlarm and the
	 * text, voice engine and click flag as extras.
	 */
	public static void openMainActivity(String inputString, String inputVoice, boolean isClick, Context context) {
		System.out.println("go main text:" + inputString);
		SessionState.getInstance().response = null;
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("timeAlarm");
		intent.putExtra("lock_said", inputString);
		intent.putExtra("is_click", isClick);
		intent.putExtra("voice_engine", inputVoice);
		// The widget count is raised before it is read, so the extra carries the new value.
		Widget_PhoneActivity.incrementWidgetCount();
		intent.putExtra("widget_count", Widget_PhoneActivity.getWidgetCount());
		context.startActivity(intent);
	}
	
	/**
	 * Type 0 is the alarm that createAlarm leaves at the current time with repeatType 0.
	 */
	public static boolean isDefaultType(int type) {
		return (type == 0);
	}
	
	/**
	 * True only when now is strictly past the next trigger computed by AlarmScheduler; equal times
	 * count as not due.
	 */
	public static boolean isAlarmDue(TimeAlarm alarm){
		long nextTime = AlarmScheduler.computeNextTrigger(alarm);
		long currentTime = System.currentTimeMillis();
		return currentTime > nextTime;
	}
	
	/**
	 * Counts type-0 alarms whose next trigger lies within today in local time, from 00:00:00.000
	 * to 23:59:59.999 inclusive. Both bounds come from separate Calendar instances set to now.
	 * Returns 0 when none are stored.
	 */
	public static int countTodayAlarms(Context context){
		int result = 0;
		List tempList = AlarmScheduler.loadAlarmsByType(context, new int[]{0});
		final Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		
		final Calendar todayEnd = Calendar.getInstance();
		todayEnd.set(Calendar.HOUR_OF_DAY, 23);
		todayEnd.set(Calendar.MINUTE, 59);
		todayEnd.set(Calendar.SECOND, 59);
		todayEnd.set(Calendar.MILLISECOND, 999);
		
		long todayEndTS = todayEnd.getTimeInMillis();
		long todayStartTS = todayStart.getTimeInMillis();
		if (tempList != null && tempList.size() > 0) {
			Iterator alarmIterator = tempList.iterator();
			while(alarmIterator.hasNext()){
				TimeAlarm currAlarm = (TimeAlarm)alarmIterator.next();
				long nextTimeStampe = AlarmScheduler.computeNextTrigger(currAlarm);
				if(todayStartTS <= nextTimeStampe && todayEndTS >= nextTimeStampe){
					result ++;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns null for types other than 0 to 3. alarm must not be null.
	 */
	public static Class getAlertActivity(TimeAlarm alarm){
		Class result = null;
	    if(alarm.type == 0 || alarm.type == 1){
	    	result = TimeAlarmAlertActivity.class;
	    }else if(alarm.type == 3){
	    	result = HotSeriesAlarmAlertActivity.class;
	    }else if(alarm.type == 2){
	    	result = WeatherAlarmAlertActivity.class;
	    }
	    return 	result;
	}
	
	/**
	 * Inserts an alarm of this type only if none exists, but dispatches an add action in both
	 * cases, so an existing alarm is announced again unchanged.
	 */
	public static synchronized void addAlarm(Context context, int type) {

		TimeAlarm alarm = AlarmHelper.findAlarm(context, type);
		if(alarm != null){
			AlarmActionDispatcher.dispatch("alarm_action_add", alarm);
		}else{
			alarm = createAlarm(context, type);
			AlarmScheduler.insertAlarm(context, alarm);
			AlarmActionDispatcher.dispatch("alarm_action_add",alarm);
		}
	}
	
	/**
	 * Same steps as addAlarm, except that it returns the found or new alarm.
	 */
	public static synchronized TimeAlarm getOrCreateAlarm(Context context, int type) {

		TimeAlarm alarm = AlarmHelper.findAlarm(context, type);
		if(alarm != null){
			AlarmActionDispatcher.dispatch("alarm_action_add", alarm);
		}else{
			alarm = createAlarm(context, type);
			AlarmScheduler.insertAlarm(context, alarm);
			AlarmActionDispatcher.dispatch("alarm_action_add",alarm);
		}
		return alarm;
	}
	
	/**
	 * Loads type 2 and type 3 alarms and sorts that list in place with AlarmComparator.
	 * Collections.sort is stable, so alarms the comparator deems equal keep their loaded order.
	 */
	public static List getAlarmsSorted(Context context){
		List tempAlarms = AlarmScheduler.loadAlarmsByType(context, new int[]{2, 3});
		Comparator orderComparator = new AlarmComparator();
		Collections.sort(tempAlarms, orderComparator);
		return tempAlarms;
	}
	
	/**
	 * Builds an enabled, vibrating alarm dated today without storing it; callers insert it
	 * themselves.
	 */
	public static synchronized TimeAlarm createAlarm(Context context, int type) {
		Preferences cache = new Preferences(context);
		TimeAlarm alarm = new TimeAlarm();
		alarm.enabled = true;
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Types other than 0 take hour and minute from DateUtils using the saved preferences and
		// get repeatType 1. Type 0 keeps the current hour and minute and gets repeatType 0.
		// Seconds are never changed.
		if(type != 0){
			calendar.set(Calendar.HOUR_OF_DAY, DateUtils.getAlarmHour(type, cache));
		    calendar.set(Calendar.MINUTE, DateUtils.getAlarmMinute(type, cache));
		    alarm.repeatType = 1;
		}else{
			alarm.repeatType = 0;
		}
	    calendar.add(Calendar.DATE, 0);
	    
		alarm.hour =calendar.get(Calendar.HOUR_OF_DAY) ;
		alarm.minutes =calendar.get(Calendar.MINUTE) ;
			
		alarm.day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so March reads as 2 and is stored as 3.
		alarm.month = calendar.get(Calendar.MONTH) + 1;
		alarm.year = calendar.get(Calendar.YEAR);
		
		alarm.daysOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		alarm.daysOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		alarm.daysOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		Uri defaultUri = null;
		// Type 0 uses the system ringtone, and types 2 and 3 use the sound from
		// getAlarmRingtoneUri. Type 1 and unknown types leave message, type and alert fields at
		// their defaults.
		switch (type) {
		case 0:
			alarm.message = "闹钟";
			alarm.type = 0;
			defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
			alarm.alertTitle = "系统默认提示声音";
			break;
		case 1:
			break;
		case 2:
			// The weather message depends on whether DateUtils treats the alarm hour as daytime.
			if(DateUtils.isDaytimeHour(alarm.hour)){
				alarm.message = "今天的天气";
			}else{
				alarm.message = "明天的天气";
			}
			alarm.type = 2;
			defaultUri = getAlarmRingtoneUri(context);
			alarm.alertTitle = "默认提示声音";
			break;
		case 3:
			alarm.message = "今天的热播剧";
			alarm.type = 3;
			defaultUri = getAlarmRingtoneUri(context);
			alarm.alertTitle = "默认提示声音";
			break;
		default:
			break;
		}
		alarm.vibrate = true;
		// getActualDefaultRingtoneUri may return null when no default is set; alertUri then keeps
		// its TimeAlarm default.
		if(defaultUri != null){
			alarm.alertUri = defaultUri;
		}
		return alarm;
	}
	
	/**
	 * Runs NotifyTask on its own thread and blocks until it finishes; the outcome is only logged.
	 */
	public static void enableNotify(Context context) {
		ExecutorService es = Executors.newSingleThreadExecutor();
		
		@SuppressWarnings("unchecked")
		Future<Boolean> notifyTask = null;
		try {
			notifyTask = es.submit(new NotifyTask(context));
			if(notifyTask.get()){
				Logger.debug(TAG, "set notify true");
			}
		} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				notifyTask.cancel(true);
		} catch (ExecutionException e) {
			e.printStackTrace();
		}finally{
			es.shutdown();
		}
	}
	
	/**
	 * Blocking counterpart of fetchWeather for hot series. requestNotify goes into the request,
	 * and the callback gets what HotSeriesCache.getCachedSeries parses back, which is null if the
	 * stored reply does not parse.
	 */
	public static void fetchHotSeries(final Context context, 
			final boolean requestNotify,
			final ResultCallback resultCallback){
		Preferences cache = new Preferences(context);
		String deviceId = MainActivity.getDeviceId(context);
		HotSeries pendingSeries = new HotSeries();
		ExecutorService es = Executors.newSingleThreadExecutor();
		
		@SuppressWarnings("unchecked")
		Future<Boolean> fetchTask = null;
		try {
			fetchTask = es.submit(new HotSeriesFetchTask(deviceId, requestNotify, context, cache));
			if(fetchTask.get() && resultCallback != null){
				Logger.verbose("hotcache", "do next");
				pendingSeries = HotSeriesCache.getCachedSeries(cache);
				resultCallback.onResult(pendingSeries);
			}
		} catch (InterruptedException e) {	
				Thread.currentThread().interrupt();
				fetchTask.cancel(true);
		} catch (ExecutionException e) {
			e.printStackTrace();
		}finally{
			es.shutdown();
		}
	}
		
	public static Uri getAlarmRingtoneUri(Context context) {
		// 2131099648 is the raw resource id of the default ring
		return Uri.parse("android.resource://" + context.getPackageName() + "/2131099648");
	}
	/**
	 * Saves the music stream volume under alarm_volume for restoreVolume, then sets music to twice
	 * the alarm stream volume; for example, alarm volume 5 sets music to 10.
	 */
	public static void boostAlarmVolume(Context context) {
		 AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		 int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		 int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 
		 Preferences cache = new Preferences(context);
		 cache.putInt2("alarm_volume", mediaVolume);
		 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmVolume * 2, AudioManager.FLAG_PLAY_SOUND);
	}
	
	/**
	 * Puts the music stream back to the value boostAlarmVolume saved, so it belongs after that
	 * call has stored one.
	 */
	public static void restoreVolume(Context context) {
		 AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		 Preferences cache = new Preferences(context);
		 int volume = cache.getIntOrMinusOne("alarm_volume");
		 
		 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, AudioManager.FLAG_PLAY_SOUND);
	}
	
	/**
	 * new Handler() needs a Looper on the calling thread. A muted music stream is raised to 8 and
	 * any other level is kept; VolumeRestoreTask sets the old level back 1 ms later, so 0 becomes
	 * 8 and then 0 again.
	 */
	public static void temporarilyRaiseVolume(Context context) {
		 AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		 Handler mHandler = new Handler();
		 
		 int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume>0?currVolume:8, AudioManager.FLAG_PLAY_SOUND);
         mHandler.postDelayed(new VolumeRestoreTask(audioManager,  currVolume), 1);
	}
	
	/**
	 * Moves the alarm stream one step up or down, with the flag that plays a feedback sound.
	 */
	public static void adjustVolume(Context context, boolean raise) {
		 AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		 if(raise){
			 audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);			 
		 }else{
			 audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
		 }
         
	}
	
}
