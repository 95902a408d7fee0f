package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the background fade-in after a tap on the ring. The first time (pref close_intro unset)
 * the voice intro shows and its button starts listening (onIntroDismissed); once the intro has
 * been closed, listening starts at once.
 */
class CloseIntroListener implements Animation.AnimationListener {
	final unLockView view;

	CloseIntroListener(unLockView v) {
		view = v;
	}

	public void onAnimationEnd(Animation animation) {
		if (view.prefs.getBoolean("close_intro", false)) {
			KeyLocker.getInstance().restartServices(view.context);
		} else {
			view.rightLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
