package com.bramedor.yy.novel.ui;

/**
 * Clears fadeLocked only after topLayout's current animation has ended, plus one second. The loop
 * spins on this background thread. An exception before the last step clears fadeLocked at once.
 */
class AnimationWaitThread extends Thread {

	final BigPicActivity activity;
	
	AnimationWaitThread(BigPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (activity.topLayout != null && activity.topLayout.getAnimation() != null) {
	            // busy-wait until the animation has ended or is gone
	            while (activity.topLayout != null && activity.topLayout.getAnimation() != null
	            		&& !activity.topLayout.getAnimation().hasEnded()) { 
	            } 
			}
			// wait one second before unlocking
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.fadeLocked = false;
		} catch (Exception e) {
			// e.g. the animation is cleared between the loop's checks; fading must not stay locked
			activity.fadeLocked = false;
		}
	}
	
}
