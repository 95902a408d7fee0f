package com.bramedor.yy.animation;

/**
 * onStart fires once, then onProgress on each frame, then onEnd after a final progress of 1.
 */
public  interface FrameListener {

	/**
	 * Notifies when animation was started.
	 */
	void onStart();

	/**
	 * Notifies of animation progress.
	 *
	 * @param interpolatedFraction The interpolated fraction that was currently animated.
	 */
	void onProgress(float interpolatedFraction);

	/**
	 * Notifies when animation was ended.
	 */
	void onEnd();

}
