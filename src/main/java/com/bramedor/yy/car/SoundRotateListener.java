/*
 * Keeps the controller's soundRunning flag true while the loading view's rotation starts or
 * repeats, and false once it ends.
 */
package com.bramedor.yy.car;

import android.view.animation.Animation;

class SoundRotateListener implements Animation.AnimationListener {

	final CarAnimationController owner;

	SoundRotateListener(CarAnimationController owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.soundRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		owner.soundRunning = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.soundRunning = true;
	}

}
