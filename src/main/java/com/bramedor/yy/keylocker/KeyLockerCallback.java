package com.bramedor.yy.keylocker;

import com.bramedor.yy.keylocker.unlock.UnlockCallback;

/**
 * Runs the chosen unlock target (0 lock, 1 SMS, 2 call, 3 camera, 4 main screen) once the phone
 * is unlocked; a failed unlock leaves the locker as it is.
 */
class KeyLockerCallback implements UnlockCallback {
	final KeyLocker locker;
	private final int position;

	KeyLockerCallback(KeyLocker v, int position) {
		locker = v;
		this.position = position;
	}

	public void onUnlocked() {
		locker.performUnlockAction(position);
	}

	public void onUnlockFailed() {
	}
}
