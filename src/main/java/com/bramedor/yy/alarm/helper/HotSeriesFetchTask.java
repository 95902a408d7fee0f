/*
 * Callable that AlarmHelper.fetchHotSeries runs on a worker thread. It requests type-3 data from
 * the server, sets notification from the given flag, and writes any reply into the hot-series
 * cache.
 */
package com.bramedor.yy.alarm.helper;

import android.content.Context;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.util.Preferences;

import java.util.concurrent.Callable;

final class HotSeriesFetchTask implements Callable<Boolean> {
	final String query;
	final Context context;
	final Preferences cache;
	final boolean notifyEnabled;
	HotSeriesFetchTask(String query, boolean notifyEnabled, Context context, Preferences cache) {
		this.query = query;
		this.notifyEnabled = notifyEnabled;
		this.context = context;
		this.cache = cache;
	}
	/**
	 * True means a reply arrived and was handed to the cache, not that it parsed.
	 */
	public Boolean fetchHotSeriesInBackground() {
		Boolean result = false;
		try {
			Json2Response json2Response = AlarmHelper.fetchFromServer(query,
					3, false, true, notifyEnabled, context);
			if (json2Response != null) {
				HotSeriesCache.cacheResponse(json2Response, cache);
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
        return fetchHotSeriesInBackground();
    }
}
