/*
 * Drives a FrameAnimator on the looper of the creating thread. MSG_START records the start and
 * falls through to draw the first frame at once, and each frame re-posts MSG_FRAME while running
 * stays true.
 */
package com.bramedor.yy.animation;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

class FrameHandler extends Handler {

	static final int MSG_START = 0;
	static final int MSG_FRAME = 1;

	private final FrameAnimator animator;

	FrameHandler(FrameAnimator animator) {
		this.animator = animator;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_START:
				animator.onStart();
				animator.running = true;
				// falls through to draw the first frame
			case MSG_FRAME:
				long time = AnimationUtils.currentAnimationTimeMillis();
				animator.onFrame(time);
				if (animator.running) {
					// Time spent on the frame is subtracted: a 10 ms delay with 3 ms of work waits
					// 7 ms, never less than 0.
					sendEmptyMessageDelayed(MSG_FRAME, Math.max(0,
							animator.frameDelay - (AnimationUtils.currentAnimationTimeMillis() - time)));
				}
				break;
			default:
				break;
		}
	}

}
