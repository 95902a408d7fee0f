/*
 * Receives a fetched or cached HotSeries or Weather as a plain Object.
 */
package com.bramedor.yy.alarm.helper;

public interface ResultCallback {

	void onResult(Object result);
}
