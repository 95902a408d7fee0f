/*
 * Dials through the owning CallAction when its progress-bar animation ends, unless the user
 * already confirmed the call by tapping OK.
 */
package com.bramedor.yy.keylocker.minivr;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class CallAnimationListener implements AnimationListener  {

	final CallAction owner;
	CallAnimationListener(CallAction callAction) {
		owner = callAction;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A confirmed call has already been dialled from the click handler, so the end of the
		// animation does nothing.
		if(!owner.confirmed){
			owner.dial();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {		
	}

	@Override
	public void onAnimationStart(Animation animation) {	
	}
}
