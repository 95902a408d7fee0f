package com.bramedor.yy.keylocker.unlock;

import android.view.View;

/**
 * 设置图案解锁: draw the new pattern twice, or confirm the stored one.
 */
public class ChooseLockPattern extends ChooseLockActivity {
	LockType lockType() {
		return LockType.Pattern;
	}

	String method() {
		return UnlockHelper.METHOD_PATTERN;
	}

	String entered(View input) {
		PatternUnlockView view = (PatternUnlockView) input;
		return view.getEntered();
	}
}
