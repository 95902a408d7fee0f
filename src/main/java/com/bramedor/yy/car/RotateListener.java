/*
 * Keeps the controller's rotateRunning flag true while the sound view's rotation starts or
 * repeats, and false once it ends.
 */
package com.bramedor.yy.car;

import android.view.animation.Animation;

class RotateListener implements Animation.AnimationListener {

	final CarAnimationController owner;

	RotateListener(CarAnimationController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.rotateRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		owner.rotateRunning = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.rotateRunning = true;
	}

}
