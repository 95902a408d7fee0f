/*
 * Keeps the controller's scaleRunning flag true while the outer circle's scale animation starts or
 * repeats, and false once it ends.
 */
package com.bramedor.yy.car;

import android.view.animation.Animation;

class OuterScaleListener implements Animation.AnimationListener {

	final CarAnimationController owner;

	OuterScaleListener(CarAnimationController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.scaleRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		owner.scaleRunning = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.scaleRunning = true;
	}

}
