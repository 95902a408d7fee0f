package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;

/**
 * Ends the hint fade-out: the error cover and both hint areas leave the layout.
 */
class HintErrorAnimationListener implements Animation.AnimationListener {
	final KeyLocker locker;

	HintErrorAnimationListener(KeyLocker v) {
		locker = v;
	}

	public void onAnimationEnd(Animation animation) {
		locker.findViewById(R.id.locker_hint_error).setVisibility(View.GONE);
		locker.findViewById(R.id.locker_hint_area).setVisibility(View.GONE);
		locker.findViewById(R.id.locker_hint_area_charging).setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
