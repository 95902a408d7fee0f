/*
 * Mirrors an animation's lifecycle into the holder's loadingPaused flag: it is true from the start
 * through any repeats, and false after the animation ends.
 */
package com.bramedor.speech;

import android.view.animation.Animation;

class VFlagAnimationListener implements Animation.AnimationListener{

	final VoiceButtonAnimator holder;
	
	VFlagAnimationListener(VoiceButtonAnimator holder){
		this.holder = holder;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end callback clears the flag.
		holder.loadingPaused = false;
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		holder.loadingPaused = true;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		holder.loadingPaused = true;
	}

}
