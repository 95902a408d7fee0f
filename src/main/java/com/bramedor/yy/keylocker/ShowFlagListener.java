package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

/**
 * The lock button slides up to the voice position: the dimmed background comes into the layout
 * as the slide starts, so its fade-in can run; once up, the voice animations may run.
 */
class ShowFlagListener implements Animation.AnimationListener {
	final unLockView view;

	ShowFlagListener(unLockView v) {
		view = v;
	}

	public void onAnimationEnd(Animation animation) {
		view.animEnabled = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		view.leftLayout.setVisibility(View.VISIBLE);
	}
}
