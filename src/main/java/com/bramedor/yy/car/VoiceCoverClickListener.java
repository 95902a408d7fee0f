/*
 * Advances the station on each tap of the voice button: state 0 starts recognition, 1 pauses into
 * loading, 2 stops; other states are ignored.
 */
package com.bramedor.yy.car;

import android.view.View;

class VoiceCoverClickListener implements View.OnClickListener {

	final carStation station;

	VoiceCoverClickListener(carStation station) {
		this.station = station;
	}

	@Override
	public void onClick(View v) {
		if (station.state == 0) {
			station.start(station.hostContext);
		} else if (station.state == 1) {
			station.pause();
		} else if (station.state == 2) {
			station.stop();
		}
	}

}
