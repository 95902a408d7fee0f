package com.bramedor.yy.keylocker.unlock;

/**
 * What the lock screen does once the user has (or has not) passed the unlock step.
 */
public interface UnlockCallback {
	void onUnlocked();

	void onUnlockFailed();
}
