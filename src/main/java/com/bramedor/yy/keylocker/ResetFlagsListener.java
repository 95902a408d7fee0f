package com.bramedor.yy.keylocker;

import android.view.animation.Animation;

/**
 * The lock button is back at rest: the voice animations stop until the next slide up.
 */
class ResetFlagsListener implements Animation.AnimationListener {
	final unLockView view;

	ResetFlagsListener(unLockView v) {
		view = v;
	}

	public void onAnimationEnd(Animation animation) {
		view.animEnabled = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
