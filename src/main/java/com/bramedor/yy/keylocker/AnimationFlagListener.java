package com.bramedor.yy.keylocker;

import android.view.animation.Animation;

/**
 * The loading spinner turns again after each turn while the result is awaited.
 */
class AnimationFlagListener implements Animation.AnimationListener {
	final unLockView view;

	AnimationFlagListener(unLockView v) {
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
