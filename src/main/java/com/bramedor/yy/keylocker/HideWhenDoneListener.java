package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

/**
 * The big ring fades out on release and is hidden once the fade ends.
 */
class HideWhenDoneListener implements Animation.AnimationListener {
	final unLockView view;

	HideWhenDoneListener(unLockView v) {
		view = v;
	}

	public void onAnimationEnd(Animation animation) {
		view.bigCircleView.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
