package com.bramedor.yy.alarm.view;

import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.util.Logger;

/**
 * Holds audio focus while the weather alert is spoken.
 */
class WeatherAlertTtsListener implements SpeechCallback {

	final WeatherAlarmAlertActivity activity;

	WeatherAlertTtsListener(WeatherAlarmAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlay(String text, String file) {
		// Focus is requested when speech starts and abandoned in onIdle, so other playback
		// pauses only during speech.
		MusicControlCenter.getInstance(activity).requestAudioFocus();
	}

	@Override
	public void onError(int sidx, String process, String extra) {

	}

	@Override
	public void onIdle() {
		Logger.debug(WeatherAlarmAlertActivity.TAG, "tts on end");
		MusicControlCenter.getInstance(activity).abandonAudioFocus();
	}

}
