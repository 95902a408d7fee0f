/*
 * Mirrors an animation's lifecycle into the holder's externalPaused flag: it is true from the
 * start through any repeats, and false after the animation ends.
 */
package com.bramedor.speech;

import android.view.animation.Animation;

class WFlagAnimationListener implements Animation.AnimationListener{

	final VoiceButtonAnimator holder;
	WFlagAnimationListener(VoiceButtonAnimator holder){
		this.holder = holder;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end callback clears the flag.
		holder.externalPaused = false;
	}
	

	@Override
	public void onAnimationRepeat(Animation animation) {
		holder.externalPaused = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		holder.externalPaused = true;
	}

}
