package com.bramedor.yy.view;

/**
 * Moves the hands of an AnalogClock once a second.
 */
class AnalogTicker implements Runnable {
	private final AnalogClock clock;

	AnalogTicker(AnalogClock clock) {
		this.clock = clock;
	}

	@Override
	public void run() {
		clock.updateAngles();
		clock.invalidate();
		clock.handler.postDelayed(this, 1000);
	}
}
