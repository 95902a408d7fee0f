package com.bramedor.yy.keylocker.unlock;

import android.content.Context;

import com.bramedor.yy.util.Preferences;

import java.security.MessageDigest;

/**
 * The lock screen's own pattern/PIN lock, kept in Preferences: key_lock_method ("pattern" or
 * "password"), a SHA-1 of the secret, and the enabled/disabled switches that ChooseLockGeneric's
 * "off" row clears. A pattern is the string of its dot numbers 0..8 in drawing order.
 */
public class UnlockHelper {
	public static final String METHOD_PATTERN = "pattern";
	public static final String METHOD_PASSWORD = "password";

	private final Preferences prefs;
	private boolean enabled;
	private boolean disabled;
	private String method;
	private String secretHash;

	public UnlockHelper(Context context) {
		prefs = new Preferences(context);
		refresh();
	}

	/** Re-reads the stored lock (after a settings screen changed it). */
	public void refresh() {
		enabled = prefs.getBoolean("key_lock_enabled", false);
		disabled = prefs.getBoolean("key_lock_disabled", false);
		method = prefs.getStringOrEmpty("key_lock_method");
		secretHash = prefs.getStringOrEmpty("key_lock_secret");
	}

	public void setLockEnabled(boolean enabled) {
		prefs.putBoolean2("key_lock_enabled", enabled);
		refresh();
	}

	public void setLockDisabled(boolean disabled) {
		prefs.putBoolean2("key_lock_disabled", disabled);
		refresh();
	}

	public boolean isLockEnabled() {
		return enabled && !disabled;
	}

	public String getLockMethod() {
		return method;
	}

	/** Stores a new pattern or PIN and turns the lock on. */
	public void saveLock(String method, String secret) {
		prefs.putString2("key_lock_method", method);
		prefs.putString2("key_lock_secret", hash(secret));
		prefs.putBoolean2("key_lock_disabled", false);
		prefs.putBoolean2("key_lock_enabled", true);
		refresh();
	}

	public boolean checkLock(String secret) {
		return secret != null && secretHash.length() > 0 && secretHash.equals(hash(secret));
	}

	private static String hash(String secret) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(secret.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
