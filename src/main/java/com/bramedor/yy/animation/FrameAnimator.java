package com.bramedor.yy.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * This class is a simplified timing engine for running animations
 * which calculates animated values, and calls the {@link FrameListener} set on the animator.
 */
public class FrameAnimator {
	/**
	 * The target gap between frames in ms. FrameHandler subtracts the time each frame took.
	 */
	long frameDelay = 10;
	boolean running;
	private long startTime;
	private long duration = 0;
	private Interpolator interpolator;
	private FrameListener listener;

	private void notifyProgress(float fraction) {
		if (listener != null)
			listener.onProgress(fraction);
	}

	/**
	 * The animation loop.
	 */
	final void onFrame(long frameTime) {
		// Duration must be above 0. At 0 the float division gives Infinity, or NaN when no time
		// has passed.
		float fraction = (float) (frameTime - startTime) / duration;
		// The test is strictly greater, so a fraction of exactly 1 still goes through the
		// interpolator. The end fires once, after a final progress of 1.
		if (fraction > 1f) {
			running = false;
			notifyProgress(1f);
			onEnd();
		} else {
			notifyProgress(getInterpolator().getInterpolation(fraction));
		}
	}

	final void onStart() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		if (listener != null)
			listener.onStart();
	}

	private void onEnd() {
		if (listener != null)
			listener.onEnd();
	}

	/**
	 * Get the current interpolation used by the animation.
	 *
	 * @return The interpolator
	 */
	public Interpolator getInterpolator() {
		// If no interpolator was set, a new AccelerateDecelerateInterpolator is made on every
		// call.
		return interpolator == null ? new AccelerateDecelerateInterpolator()
				: interpolator;
	}

	/**
	 * Sets the length of the animation. The default duration is 0 milliseconds.
	 *
	 * @param duration The length of the animation, in milliseconds.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Sets the listener that is sent events through the life of an animation.
	 *
	 * @param listener the listener for this animation.
	 */
	public void setListener(FrameListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Each start makes a new handler on the calling thread's Looper, so it must be called from
		// a thread that has one.
		new FrameHandler(this).sendEmptyMessage(FrameHandler.MSG_START);
	}

}
