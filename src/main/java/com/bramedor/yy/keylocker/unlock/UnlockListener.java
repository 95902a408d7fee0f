package com.bramedor.yy.keylocker.unlock;

/**
 * Events of a pattern or PIN unlock view (LockTypeResolver.createUnlockView): input started, one
 * more dot or digit entered, input cleared or cancelled, and the check of the finished input.
 */
public interface UnlockListener {
	void onUnlockStart();

	void onUnlockProgress(int toneCount);

	void onUnlockReset();

	void onUnlockCancel();

	void onUnlockStateChanged(boolean success);

	void onUnlockFinished(boolean success);
}
