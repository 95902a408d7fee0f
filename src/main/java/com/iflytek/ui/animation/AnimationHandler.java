package com.iflytek.ui.animation;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 redraws the view's current animation, then steps it and schedules the next frame after
 * the animation's duration while the view is shown.
 */
class AnimationHandler extends Handler {
	final AnimationView view;

	AnimationHandler(AnimationView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		view.invalidate();
		Animation2 animation = view.animation;
		if (animation != null && animation.getDuration() > 0 && view.isShown()) {
			animation.update();
			removeMessages(1);
			sendEmptyMessageDelayed(1, animation.getDuration());
		}
	}
}
