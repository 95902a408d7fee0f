/*
 * Callable that AlarmHelper.fetchWeather runs on a worker thread. It requests type-2 data with
 * notification off and passes any reply, with the Preferences, to WeatherAlarmCache.fetchWeather.
 */
package com.bramedor.yy.alarm.helper;

import android.content.Context;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.util.Preferences;

import java.util.concurrent.Callable;

final class WeatherFetchTask implements Callable<Boolean> {

	final String query;
	final Context context;
	final Preferences cache;
	WeatherFetchTask(String query, Context context, Preferences cache) {
		this.query = query;
		this.context = context;
		this.cache = cache;
	}
	/**
	 * Returns true whenever a reply arrives, whatever its content.
	 */
	public Boolean fetchWeatherInBackground() {
		
		
		Boolean result = false;
		try {
			
			Json2Response json2Response = AlarmHelper.fetchFromServer(query,
					2, false, true, false, context);
			if (json2Response != null) {
				WeatherAlarmCache.fetchWeather(json2Response, cache);
				result = true;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
		
		
	}
	
	@Override
	public Boolean call() {
        return fetchWeatherInBackground();
    }
}
