/*
 * Mirrors an animation's lifecycle into the holder's buttonPaused flag: it is true from the start
 * through any repeats, and false after the animation ends.
 */
package com.bramedor.speech;

import android.view.animation.Animation;

class XFlagAnimationListener implements Animation.AnimationListener{

	final VoiceButtonAnimator holder;	
	XFlagAnimationListener(VoiceButtonAnimator holder){
		this.holder = holder;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end callback clears the flag.
		holder.buttonPaused = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		holder.buttonPaused = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		holder.buttonPaused = true;
	}

}
