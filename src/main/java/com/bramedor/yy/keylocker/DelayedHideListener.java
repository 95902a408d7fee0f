package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once a hint has appeared, it fades out again after 2 s (hideHintError); a touch on the error
 * cover hides it sooner.
 */
class DelayedHideListener implements Animation.AnimationListener {
	final KeyLocker locker;
	final View hintView;

	DelayedHideListener(KeyLocker v, View hint) {
		locker = v;
		hintView = hint;
	}

	public void onAnimationEnd(Animation animation) {
		hintView.postDelayed(new Runnable() {
			public void run() {
				locker.hideHintError();
			}
		}, 2000);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
