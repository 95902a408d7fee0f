/*
 * Holder for the views of one train result row: train number, station, departure and arrival
 * times, duration, status, seats, price and a remark. It also keeps the adapter that created it.
 */
package com.bramedor.yy.novel.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public class TrainInfoHolder {
	final StationToStationAdapter adapter;
	TextView remark;
	LinearLayout container;
	TextView trainNumber;
	TextView stationName;
	TextView departureTime;
	TextView arrivalTime;
	TextView duration;
	TextView status;
	TextView seatInfo;
	TextView price;

	public TrainInfoHolder(StationToStationAdapter stationToStationAdapter) {
		this.adapter = stationToStationAdapter;
	}
}
