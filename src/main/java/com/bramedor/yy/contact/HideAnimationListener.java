package com.bramedor.yy.contact;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes the slide-out of one row when leaving delete mode.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final RelationSettingActivity activity;
	final View checkView;

	final View labelView;

	HideAnimationListener(RelationSettingActivity activity, View checkView, View labelView) {
		this.activity = activity;
		this.checkView = checkView;
		this.labelView = labelView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Hidden only at the end so the check box stays visible while it fades.
		checkView.setVisibility(View.GONE);
		labelView.clearAnimation();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
