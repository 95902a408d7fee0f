/*
 * Handles touches on the departure and arrival station areas of LongBusStationFragment. A press
 * shows a pressed background, and a cancel restores it. A release logs the tap and opens a
 * CityPickerDialog for the touched side, which receives that side's text view so it can write the
 * chosen city.
 */
package com.bramedor.yy.novel.ui;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class StationPickTouchListener implements View.OnTouchListener {
	final LongBusStationFragment owner;

	StationPickTouchListener(LongBusStationFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The display is read on every event and needs the context to be a MainActivity.
		Display display8 = ((MainActivity) owner.context8).getWindowManager().getDefaultDisplay();
		// The current city labels are read before the switch and passed to the dialog as its
		// starting value and title.
		String departure = (String) owner.departureStationText.getText();
		String arrival = (String) owner.arrivalStationText.getText();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == owner.departureStationView.getId()) {
				owner.departureStationView.setBackgroundResource(R.drawable.long_bus_station_bg_pressed);
			}else if(v.getId() == owner.arrivalStationView.getId()){
				owner.arrivalStationView.setBackgroundResource(R.drawable.long_bus_station_bg_pressed);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == owner.departureStationView.getId()) {
				LogUploader.recordClick(owner.context8, "VRLongBusItem", "long_bus_departure_station_view", -1, null);
				// A dialog is built only while stationDialog is null; otherwise the release just
				// restores the background.
				if (owner.stationDialog == null) {
					owner.stationDialog = new CityPickerDialog(owner.context8, owner.departureStationText, departure,"出发城市 : " + departure,owner.defaultCity, 4,owner);
					owner.stationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					owner.stationDialog.setCancelable(true);
					owner.stationDialog.setCanceledOnTouchOutside(true);
					owner.stationDialog.show();
					WindowManager.LayoutParams locp = owner.stationDialog.getWindow()
							.getAttributes();
					// The dialog window is set to 95% of the display width, so a width of 1080
					// gives 1026 pixels.
					locp.width = (int) (display8.getWidth() * 0.95);
					owner.stationDialog.getWindow().setAttributes(locp);
				}
				owner.departureStationView.setBackgroundResource(R.drawable.long_bus_station_bg);
			}else if (v.getId() == owner.arrivalStationView.getId()) {
				LogUploader.recordClick(owner.context8, "VRLongBusItem", "long_bus_arrival_station_view", -1, null);
				if (owner.stationDialog == null) {
					// The arrival dialog differs from the departure one only in its target text
					// view, title and the value 5 instead of 4.
					owner.stationDialog = new CityPickerDialog(owner.context8, owner.arrivalStationText, arrival, "到达城市 : " + arrival,owner.defaultCity, 5,owner);
					owner.stationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					owner.stationDialog.setCancelable(true);
					owner.stationDialog.setCanceledOnTouchOutside(true);
					owner.stationDialog.show();
					WindowManager.LayoutParams locp = owner.stationDialog.getWindow()
							.getAttributes();
					locp.width = (int) (display8.getWidth() * 0.95);
					owner.stationDialog.getWindow().setAttributes(locp);
				}
				owner.arrivalStationView.setBackgroundResource(R.drawable.long_bus_station_bg);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (v.getId() == owner.departureStationView.getId()) {
				owner.departureStationView.setBackgroundResource(R.drawable.long_bus_station_bg);
			}else if (v.getId() == owner.arrivalStationView.getId()) {
				owner.arrivalStationView.setBackgroundResource(R.drawable.long_bus_station_bg);
			}
			break;
		}
		// Every event is consumed so that both the press and the release reach this listener.
		return true;
	}
}
