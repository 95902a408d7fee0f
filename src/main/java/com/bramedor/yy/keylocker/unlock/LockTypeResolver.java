package com.bramedor.yy.keylocker.unlock;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Picks the unlock step from the stored lock and builds its view for the lock screen.
 */
public class LockTypeResolver {

	/** Reads the lock as stored now (another screen may have changed it since helper was made). */
	public static LockType resolve(UnlockHelper helper) {
		if (helper == null) {
			return LockType.Unknown;
		}
		helper.refresh();
		if (!helper.isLockEnabled()) {
			return LockType.Unknown;
		}
		if (UnlockHelper.METHOD_PATTERN.equals(helper.getLockMethod())) {
			return LockType.Pattern;
		}
		if (UnlockHelper.METHOD_PASSWORD.equals(helper.getLockMethod())) {
			return LockType.Password;
		}
		return LockType.Unknown;
	}

	/**
	 * A pattern grid or a PIN pad, checking the input against helper (with a null helper any
	 * input of at least 4 dots/digits passes, for choosing a new lock). Its height is
	 * getUnlockDistance.
	 */
	public static View createUnlockView(Context context, LockType type, Configuration config,
			UnlockHelper helper, UnlockListener listener) {
		View view;
		if (type == LockType.Pattern) {
			view = new PatternUnlockView(context, helper, listener);
		} else {
			view = new PasswordUnlockView(context, helper, listener);
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getUnlockDistance(context)));
		return view;
	}

	/** Height of the unlock view in px: a square as wide as the screen. */
	public static int getUnlockDistance(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
