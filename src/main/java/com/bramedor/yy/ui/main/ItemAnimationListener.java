/*
 * Listens for an item's entry animation; when it ends, clears the item's animate flag and shows
 * the next queued item through switchToNext, while start and repeat do nothing.
 */
package com.bramedor.yy.ui.main;

import android.view.animation.Animation;

class ItemAnimationListener implements Animation.AnimationListener {
	
	final BaseItem item;
	
	ItemAnimationListener(BaseItem item) {
		this.item = item;
	}
	
	public void onAnimationEnd(Animation animation) {
		item.setAnimate(false);
		item.switchToNext();
		
	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}
	
}
