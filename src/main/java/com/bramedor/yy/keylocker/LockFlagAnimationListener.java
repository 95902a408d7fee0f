package com.bramedor.yy.keylocker;

import android.view.animation.Animation;

/**
 * The listening ring pulses: each end of its scale starts it again while the view listens.
 */
class LockFlagAnimationListener implements Animation.AnimationListener {
	final unLockView view;

	LockFlagAnimationListener(unLockView v) {
		view = v;
	}

	public void onAnimationEnd(Animation animation) {
		view.updateSoundAnimation();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
