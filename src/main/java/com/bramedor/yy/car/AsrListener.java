/*
 * Receives speech-recognizer callbacks for a carStation and drives its animator, state field and
 * request flow. A final result either launches the locker screen at once, for six fixed phrases,
 * or becomes a SpeechRequest that a ResultTask handles on the station's timer before the locker
 * screen is relaunched.
 */
package com.bramedor.yy.car;

import com.bramedor.yy.core.SessionState;
import com.bramedor.speech.RecognizerListener;
import com.bramedor.yy.util.Logger;

class AsrListener implements RecognizerListener {

	final carStation station;

	AsrListener(carStation station) {
		this.station = station;
	}

	@Override
	public void onStart() {
		// Calling pause here stops the recognizer, switches the animator to loading and sets state
		// 2.
		station.pause();
	}

	@Override
	public void onError(final int type, final String id,
			final String description, long cost) {
		station.animator.hideAll();
		// State 0 lets the next tap on the voice button start recognition again.
		station.state = 0;
	}

	@Override
	public void onVolumeChanged(int volumePercent, boolean hasVolume) {
		Logger.debug("ASR", "volum : " + volumePercent);
		station.animator.onVolumeChanged(volumePercent);
	}

	@Override
	public void onPartialResult(String partialRecognizerString) {

	}

	@Override
	public void onResult(final String resultString, final String voiceEngine,
			long cost) {
		station.engineName = voiceEngine;
		station.lockSaid = resultString;
		// Matches two fixed words, each bare or followed by an ideographic or ASCII period; any
		// other text takes the request path below.
		if ("升级".equals(station.lockSaid) || "更新".equals(station.lockSaid)
				|| "升级。".equals(station.lockSaid)
				|| "更新。".equals(station.lockSaid)
				|| "升级.".equals(station.lockSaid)
				|| "更新.".equals(station.lockSaid)) {
			station.animator.hideAll();
			station.state = 0;
			SessionState.getInstance().response = null;
			station.launchLocker(station.lockSaid, station.engineName, station);
		} else {
			station.session = station.buildRecord(station.lockSaid, station.engineName);
			SessionState.getInstance().request = station.session;
			station.resultTask = new ResultTask(station);
			station.timer.schedule(station.resultTask, 0L);
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onCancel() {
		Logger.debug("ASR", "begin");
		station.animator.showIdle();
	}

}
