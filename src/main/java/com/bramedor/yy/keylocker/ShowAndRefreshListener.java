package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the long-press scale, the big ring stays shown and the view redraws.
 */
class ShowAndRefreshListener implements Animation.AnimationListener {
	final unLockView view;

	ShowAndRefreshListener(unLockView v) {
		view = v;
	}

	public void onAnimationEnd(Animation animation) {
		view.bigCircleView.setVisibility(View.VISIBLE);
		view.invalidate();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
