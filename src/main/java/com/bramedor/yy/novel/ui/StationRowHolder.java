/*
 * Plain holder for the views of a station-to-station header row. It holds three tappable sections
 * (departure, arrival and train type), each with a layout, text and icon, plus a swap button.
 */
package com.bramedor.yy.novel.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StationRowHolder {
	/**
	 * Adapter that owns this holder. The view fields are package-private and are filled in after
	 * construction.
	 */
	final StationToStationAdapter adapter;
	LinearLayout container;
	RelativeLayout departureLayout;
	TextView departureText;
	ImageView departureIcon;
	RelativeLayout arrivalLayout;
	TextView arrivalText;
	ImageView arrivalIcon;
	RelativeLayout trainTypeLayout;
	TextView trainTypeText;
	ImageView trainTypeIcon;
	ImageButton swapButton;
	public StationRowHolder(StationToStationAdapter stationToStationAdapter) {
		this.adapter = stationToStationAdapter;
	}
}
