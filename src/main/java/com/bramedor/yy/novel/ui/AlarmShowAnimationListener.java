/*
 * Drives an alarm item's show-in animation: the item's view is made visible when the animation
 * starts, and at its end the item is marked as not animating and the next help item is queued.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;

class AlarmShowAnimationListener implements Animation.AnimationListener {
	final TimeAlarmItemView host;
	AlarmShowAnimationListener(TimeAlarmItemView itemView)
	{
		this.host = itemView;
	}
	public void onAnimationEnd(Animation animation)
    {
	     host.setAnimate(false);
	     host.switchToNext();
    }
  
    public void onAnimationRepeat(Animation animation)
    {
    }
  
    public void onAnimationStart(Animation animation)
    {
    	host.view.setVisibility(View.VISIBLE);
    }
}
