package com.bramedor.yy.keylocker;

import android.view.animation.Animation;

/**
 * The connecting spinner turns again after each turn until recording starts.
 */
class IconFlagAnimationListener implements Animation.AnimationListener {
	final unLockView view;

	IconFlagAnimationListener(unLockView v) {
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
