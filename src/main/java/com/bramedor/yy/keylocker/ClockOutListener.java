package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the unlock view has slid in, the clock and music area stays out of sight.
 */
class ClockOutListener implements Animation.AnimationListener {
	final KeyLocker locker;

	ClockOutListener(KeyLocker v) {
		locker = v;
	}

	public void onAnimationEnd(Animation animation) {
		locker.clockMusicLayout.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
