package com.bramedor.yy.keylocker.unlock;

/**
 * The lock set in the lock screen settings; Unknown means none (slide to unlock only).
 */
public enum LockType {
	Unknown, Pattern, Password
}
