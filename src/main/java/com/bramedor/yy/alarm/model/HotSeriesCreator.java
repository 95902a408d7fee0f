/*
 * Rebuilds a HotSeries from a Parcel, reading its five strings in the order
 * HotSeries.writeToParcel writes them; newArray returns a null-filled typed array of the given
 * size.
 */
package com.bramedor.yy.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HotSeriesCreator implements Parcelable.Creator {
	
	@Override
	public HotSeries createFromParcel(Parcel source) {
	    final HotSeries hotSeries = new HotSeries();
	    hotSeries.headline = source.readString();
	    hotSeries.seriesName = source.readString();
	    hotSeries.coverUrl = source.readString();
	    hotSeries.topic = source.readString();
	    hotSeries.description = source.readString();
	    return hotSeries;
	}
	
	@Override
	public HotSeries[] newArray(int size) {
		return new HotSeries[size];
	}
}
