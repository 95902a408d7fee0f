package com.bramedor.yy.view;

/**
 * Redraws a QAnalogClock once a second.
 */
class FaceTicker implements Runnable {
	private final QAnalogClock clock;

	FaceTicker(QAnalogClock clock) {
		this.clock = clock;
	}

	@Override
	public void run() {
		clock.invalidate();
		clock.handler.postDelayed(this, 1000);
	}
}
