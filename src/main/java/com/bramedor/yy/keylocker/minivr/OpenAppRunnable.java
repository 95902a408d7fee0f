/*
 * Runs the delayed launch for an OpenAppAction, skipping it when either button has already set the
 * card's closed flag.
 */
package com.bramedor.yy.keylocker.minivr;

class OpenAppRunnable implements Runnable {
	final OpenAppAction owner;

	OpenAppRunnable(OpenAppAction openAppAction) {
		owner = openAppAction;
	}

	@Override
	public void run() {
		if (!owner.closed) {
		   owner.launchApp();
		}
	}

}
