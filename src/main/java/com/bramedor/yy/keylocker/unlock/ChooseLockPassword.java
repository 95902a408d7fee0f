package com.bramedor.yy.keylocker.unlock;

import android.view.View;

/**
 * 设置数字密码: enter the new PIN twice, or confirm the stored one.
 */
public class ChooseLockPassword extends ChooseLockActivity {
	LockType lockType() {
		return LockType.Password;
	}

	String method() {
		return UnlockHelper.METHOD_PASSWORD;
	}

	String entered(View input) {
		PasswordUnlockView view = (PasswordUnlockView) input;
		return view.getEntered();
	}
}
