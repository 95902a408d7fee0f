/*
 * Gives the three header sections of the station-to-station adapter their press feedback and opens
 * their pickers. ACTION_DOWN sets the pressed background on the touched section. ACTION_CANCEL
 * puts the normal background back. ACTION_UP puts it back too, logs the tap and opens a dialog: a
 * CityPickerDialog for departure (mode 0) or arrival (mode 1), or a TrainTypeDialog. Each dialog
 * is stored on the adapter, and a new one opens only when that field is null.
 */
package com.bramedor.yy.novel.ui;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramedor.res.R;

import com.bramedor.yy.stats.LogUploader;

class StationTouchListener2 implements View.OnTouchListener {
	final StationToStationAdapter adapter;
	
	StationTouchListener2(StationToStationAdapter stationToStationAdapter) {
		this.adapter = stationToStationAdapter;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Read on every event. Only ACTION_UP uses it, to size a new dialog's width.
		Display display = ((MainActivity) this.adapter.context).getWindowManager().getDefaultDisplay();
		// Both texts are read before the switch so that the picker gets the current value, both as
		// its starting value and in its title.
		String departureStr = (String) this.adapter.headerHolder.departureText.getText();
		String arrivalStr = (String) this.adapter.headerHolder.arrivalText.getText();
		// Sections are matched by view id, so the three layouts need distinct ids. A view that
		// matches none gets no background change and opens nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == this.adapter.headerHolder.departureLayout.getId()) {
				this.adapter.headerHolder.departureLayout.setBackgroundResource(R.drawable.long_bus_station_bg_pressed);
			} else if (v.getId() == this.adapter.headerHolder.arrivalLayout.getId()) {
				this.adapter.headerHolder.arrivalLayout.setBackgroundResource(R.drawable.long_bus_station_bg_pressed);
			} else if (v.getId() == this.adapter.headerHolder.trainTypeLayout.getId()) {
				this.adapter.headerHolder.trainTypeLayout.setBackgroundResource(R.drawable.long_bus_station_bg_pressed);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only ACTION_UP checks headerHolder for null. ACTION_DOWN and ACTION_CANCEL read it
			// directly.
			if (this.adapter.headerHolder != null) {
				if (v.getId() == this.adapter.headerHolder.departureLayout.getId()) {
					LogUploader.recordClick(this.adapter.context, "VRTrainStationToStationAdapter", "departure_station_view", -1, null);
					// Departure and arrival share `adapter.listener`, so while either picker is
					// still stored, tapping the other section opens nothing. The background is
					// reset in either case.
					if (this.adapter.listener == null) {
						this.adapter.listener = new CityPickerDialog(this.adapter.context, this.adapter.headerHolder.departureText, departureStr, "出发城市 : " + departureStr, this.adapter.city, 0, this.adapter.stationPicker);
						// FEATURE_NO_TITLE must be requested before
						// show(), because show() creates the content.
						this.adapter.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
						this.adapter.listener.show();
						// Width is changed after show(), once the window exists. Example: a
						// 1080-pixel display gives (int)(1080 × 0.95) = 1026 pixels.
						WindowManager.LayoutParams params = this.adapter.listener.getWindow().getAttributes();
						params.width = (int) (display.getWidth() * 0.95);
						this.adapter.listener.getWindow().setAttributes(params);
					}
					this.adapter.headerHolder.departureLayout.setBackgroundResource(R.drawable.long_bus_station_bg);
				} else if (v.getId() == this.adapter.headerHolder.arrivalLayout.getId()) {
					LogUploader.recordClick(this.adapter.context, "VRTrainStationToStationAdapter", "arrival_station_view", -1, null);
					if (this.adapter.listener == null) {
						this.adapter.listener = new CityPickerDialog(this.adapter.context, this.adapter.headerHolder.arrivalText, arrivalStr, "到达城市 : " + arrivalStr, this.adapter.city, 1, this.adapter.stationPicker);
						this.adapter.listener.requestWindowFeature(Window.FEATURE_NO_TITLE);
						this.adapter.listener.show();
						WindowManager.LayoutParams params = this.adapter.listener.getWindow().getAttributes();
						params.width = (int) (display.getWidth() * 0.95);
						this.adapter.listener.getWindow().setAttributes(params);
						// The arrival and train-type dialogs close on an outside touch; the
						// departure dialog does not set this.
						this.adapter.listener.setCanceledOnTouchOutside(true);
					}
					this.adapter.headerHolder.arrivalLayout.setBackgroundResource(R.drawable.long_bus_station_bg);
				} else if (v.getId() == this.adapter.headerHolder.trainTypeLayout.getId()) {
					LogUploader.recordClick(this.adapter.context, "VRTrainStationToStationAdapter", "trainTypeView", -1, null);
					// TrainTypeDialog.onStop calls adapter.setCallback(null), which lets a later
					// tap build a new type dialog.
					if (this.adapter.callback == null) {
						// The adapter's current query type is passed in as the preselected choice.
						// The adapter receives the new choice.
						this.adapter.callback = new TrainTypeDialog(this.adapter.context, this.adapter.queryType, this.adapter.headerHolder.trainTypeText, this.adapter);
						this.adapter.callback.requestWindowFeature(Window.FEATURE_NO_TITLE);
						this.adapter.callback.show();
						WindowManager.LayoutParams params = this.adapter.callback.getWindow().getAttributes();
						params.width = (int) (display.getWidth() * 0.95);
						this.adapter.callback.getWindow().setAttributes(params);
						this.adapter.callback.setCanceledOnTouchOutside(true);
					}
					this.adapter.headerHolder.trainTypeLayout.setBackgroundResource(R.drawable.long_bus_station_bg);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (v.getId() == this.adapter.headerHolder.departureLayout.getId()) {
				this.adapter.headerHolder.departureLayout.setBackgroundResource(R.drawable.long_bus_station_bg);
			} else if (v.getId() == this.adapter.headerHolder.arrivalLayout.getId()) {
				this.adapter.headerHolder.arrivalLayout.setBackgroundResource(R.drawable.long_bus_station_bg);
			} else if (v.getId() == this.adapter.headerHolder.trainTypeLayout.getId()) {
				this.adapter.headerHolder.trainTypeLayout.setBackgroundResource(R.drawable.long_bus_station_bg);
			}
			break;
		}
		// Returning true consumes every event, so the section's own click handling never runs, and
		// this listener is the only thing that reacts to taps.
		return true;
	}
}
