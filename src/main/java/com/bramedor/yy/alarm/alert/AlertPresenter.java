/*
 * Coordinates an alert screen with the TimeAlarm decoded from its launch intent. The two-argument
 * constructor reads the alarm, then bindHost gives the host its model and wires callbacks chosen
 * by the host's activity name; those callbacks call back into snooze, resetSnooze, dismiss and
 * launchOverlappingAlarms and share the alarm's alertDelay field. Registered as AlertPlayer's
 * state listener, it receives a completion action through handleIntent, then speaks weather or
 * hot-series text through a speech engine and stops the player service.
 */
package com.bramedor.yy.alarm.alert;

import android.content.Context;
import android.content.Intent;

import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.AlertPlayer;
import com.bramedor.timealarm.alarm.IntentHandler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.model.HotSeries;
import com.bramedor.yy.alarm.model.Weather;
import com.bramedor.yy.alarm.view.HotSeriesAlarmAlertActivity;
import com.bramedor.yy.alarm.view.TimeAlarmAlertActivity;
import com.bramedor.yy.alarm.view.WeatherAlarmAlertActivity;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.speech.tts.SpeechEngine;
import com.bramedor.yy.speech.tts.SpeechEngineFactory;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

import java.util.List;

public class AlertPresenter implements IntentHandler {

	private static final String TAG = AlertPresenter.class.getSimpleName();

	private SpeechEngine speechEngine;

	/**
	 * host, alarm and hotSeries are package-private because the callback classes read them
	 * directly.
	 */
	AlertHost host;
	TimeAlarm alarm = null;
	private Weather weather = null;
	HotSeries hotSeries = null;

	private Preferences prefs;

	public AlertPresenter() {
		
	}
	
	public AlertPresenter(AlertHost host, Intent intent) {
		this.host = host;

		prefs = new Preferences(this.host.getContext());

		// The alarm must be read before bindHost, which hands it to a time-alarm host.
		this.alarm = AlarmScheduler.alarmFromIntent(intent);
		
		// 绑定 host 和事件
		bindHost(host, intent);
	
		// AlertPlayer state intents now reach handleIntent on this instance.
		AlertPlayer.setStateListener(this);
	}
	
	final void snooze() {
		// Each call adds 600000 to alertDelay, so two snoozes give 1200000; resetSnooze returns it
		// to 0.
		alarm.alertDelay += 600 * 1000;
	}

	final void resetSnooze() {
		alarm.alertDelay = 0;
	}

	final void dismiss() {
		// The alert player service is stopped here only while the host is inactive.
		if (!host.isActive()) {
			host.getContext().stopService(new Intent(
					"com.bramedor.timealarm.ALARM_ALERT").setClass(host.getContext(), AlertPlayer.class));
		}
		// The delay is cleared before the save, so the stored alarm carries 0 and
		// launchOverlappingAlarms skips its 600000 shift.
		resetSnooze();
		AlarmScheduler.updateAlarm(host.getContext(), alarm);

		launchOverlappingAlarms();

		stopSpeech();
	}

	/**
	 * Runs only while the host is inactive and opens alert screens for the other alarms that
	 * AlarmScheduler.getAlarmsBetween returns for a window ending now.
	 */
	final void launchOverlappingAlarms() {
		if (!host.isActive()) {
			long startTime = AlarmScheduler.computeNextTrigger(alarm);

			// With next trigger T and a nonzero alertDelay, the window starts at T minus 600000.
			if (alarm.alertDelay != 0) {
				startTime -= (600 * 1000);
			}

			long endTime = System.currentTimeMillis();
			List<TimeAlarm> overlappingAlarms = AlarmScheduler
					.getAlarmsBetween(host.getContext(), startTime, endTime);

			for (int i = 0, count = overlappingAlarms.size(); i < count; ++i) {
				// Walks the list from its end: for 3 alarms it visits indices 2, 1, 0, skipping
				// the current alarm's id.
				TimeAlarm overlappingAlarm = overlappingAlarms.get(count - i - 1);

				if (overlappingAlarm.id != alarm.id) {
					Intent alertIntent = new Intent(host.getContext(),
							AlarmHelper.getAlertActivity(overlappingAlarm));
					AlarmScheduler
							.putAlarmExtras(alertIntent, overlappingAlarm);
					// Each other alarm's screen is started with the silent extra set to true.
					alertIntent.putExtra("silent", true);
					host.getContext().startActivity(alertIntent);
				}
			}
		}
	}

	// 停止播放
	public void stopSpeech() {
		// Clearing the reference makes further calls no-ops until speak creates a new engine.
		if (speechEngine != null) {
			speechEngine.stop();
			speechEngine = null;
		}
	}

	@Override
	public void handleIntent(Context context, Intent intent) {
		handleAction(context, intent);
	}
	
	public void bindHost(AlertHost host, Intent intent) {
		this.host = host;
		
		// The host type is chosen by comparing its activity name with simple class names; an
		// unmatched name gets only the dismiss and complete listeners.
		if (this.host.getActivityName().equals(TimeAlarmAlertActivity.class.getSimpleName())) {
			this.host.setAlarm(alarm);
			this.host.setPrimaryListener(new SnoozeCallback(this));
		} else if (this.host.getActivityName().equals(WeatherAlarmAlertActivity.class.getSimpleName())) {
			// The weather model comes from the intent's weather extra, and this host gets an edit
			// listener but no primary listener.
			weather = intent.getParcelableExtra("weather");
			this.host.setAlarm(weather);
			this.host.setEditListener(new OpenWeatherEditCallback(this));
		} else if (this.host.getActivityName().equals(HotSeriesAlarmAlertActivity.class.getSimpleName())) {
			hotSeries = intent.getParcelableExtra("hotseries");
			this.host.setAlarm(hotSeries);
			this.host.setPrimaryListener(new HotSeriesSpeakCallback(this));
			this.host.setEditListener(new OpenHotSeriesEditCallback(this));
		}
		
		this.host.setDismissListener(new DismissCallback(this));
		this.host.setCompleteListener(new AlertOverCallback(this));
	}

	// 天气/热播剧用到
	public void speak(final String content, final SpeechCallback listener) {
		// Any engine still speaking is stopped first, so only one utterance plays at a time.
		stopSpeech();
		
		// The engine choice is stored in preferences before the same fixed name is requested from
		// the factory.
		prefs.putString2("tts_select", "sogou");
		
		speechEngine = SpeechEngineFactory.getEngine(host.getContext().getApplicationContext(), "sogou");
		// If getEngine returns null, nothing is spoken and the listener is never attached.
		if (speechEngine != null) {
			speechEngine.setCallback(listener);
		}
		
		if (speechEngine != null) {
			// Failures inside speak are printed and swallowed, so the caller sees no error.
			try {
				speechEngine.speak(content);
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void handleAction(Context context, Intent intent) {
		String action = intent.getAction();
		
		Logger.debug(TAG, "action");
		
		// Only this completion action is handled and others are ignored; type 2 speaks the weather
		// summary, type 3 a greeting built with the stored nickname or a default, and every case
		// then stops the AlertPlayer service.
		if (action.equals("com.bramedor.yy.alarm.presenter.action_broadcast_complete")) {

			if (alarm.type == 2) {
				speak(StringUtils.formatWeatherForecast(weather.getSummary()), host.getSpeechListener());
			} else if (alarm.type == 3) {
				String nickName = prefs.getString("nick_name", "主人");
				speak(hotSeries.buildGreeting(nickName), host.getSpeechListener());
			}
						
			host.getContext().stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(host.getContext(), AlertPlayer.class));
			
		}
	}	
}
