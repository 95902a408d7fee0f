package com.bramedor.yy.keylocker.unlock;

import android.app.Activity;
import android.content.Intent;

/**
 * Before the lock can be changed, the current one (if any) must be entered: launchConfirmation
 * opens its screen for a result and returns true, or returns false when no lock is set.
 */
public class ConfirmLockHelper {
	private final Activity activity;
	private final Activity resultTarget;
	private final UnlockHelper lockSettings;

	public ConfirmLockHelper(Activity activity, Activity resultTarget) {
		this.activity = activity;
		this.resultTarget = resultTarget;
		this.lockSettings = new UnlockHelper(activity);
	}

	public UnlockHelper getLockSettings() {
		return lockSettings;
	}

	public boolean launchConfirmation(int requestCode, CharSequence header, CharSequence details) {
		LockType type = LockTypeResolver.resolve(lockSettings);
		if (type == LockType.Unknown) {
			return false;
		}
		Intent intent = new Intent(activity, type == LockType.Pattern ? ChooseLockPattern.class : ChooseLockPassword.class);
		intent.putExtra(ChooseLockActivity.EXTRA_CONFIRM, true);
		intent.putExtra(ChooseLockActivity.EXTRA_HEADER, header);
		resultTarget.startActivityForResult(intent, requestCode);
		return true;
	}
}
