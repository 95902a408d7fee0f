/*
 * Keeps the dialog's loading wave running. When the last cylinder's animation ends while the
 * dialog is finished, it restarts staggered animations on the cylinders and reuses the same end
 * animation, so the cycle repeats.
 */
package com.bramedor.speech;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramedor.res.R;

class LoadingAnimationListener implements Animation.AnimationListener {
	final VoiceInputDialog dialog;
	final YYSoundPattern pattern;
	final Animation endAnimation;

	LoadingAnimationListener(VoiceInputDialog dialog, YYSoundPattern pattern, Animation animation) {
		this.dialog = dialog;
		this.pattern = pattern;
		this.endAnimation = animation;
	}

	public void onAnimationEnd(Animation animation) {
		if (dialog.finished) {
			// Each iteration restarts child i with an offset of i*100 ms (0, 100, 200…) and
			// restarts the last child with endAnimation, which keeps its (count-1)*100 ms offset.
			// With a single child the loop body never runs and the cycle stops.
			for (int i = 0; i < pattern.getContainer().getChildCount() - 1; i++) {
				Animation animation1 = AnimationUtils.loadAnimation(dialog.getContext(),
						R.anim.sound_loading);
				animation1.setStartOffset(i * 100);
				animation1.setFillAfter(false);
				pattern.getContainer().getChildAt(i).clearAnimation();
				pattern.getContainer().getChildAt(i).startAnimation(animation1);
				pattern.getContainer().getChildAt(
						pattern.getContainer().getChildCount() - 1).startAnimation(endAnimation);
			}

		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
