/*
 * Handles the end of an alarm item's fade-out: it writes the cancel message to the item just
 * before this one when that item is a HerSaidItem, then removes the alarm item at its index from
 * MainActivity's list.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

class AlarmCancelAnimationListener implements Animation.AnimationListener {
	final TimeAlarmItemView host;
	AlarmCancelAnimationListener(TimeAlarmItemView itemView)
	{
		this.host = itemView;
	}
	public void onAnimationStart(Animation animation)
	{
	}
	public void onAnimationRepeat(Animation animation)
    {
    }
	  
	public void onAnimationEnd(Animation animation)
    {
		host.showToast("提醒已取消");
	    ((MainActivity) host.context).removeItemAt(host.index);
    }
}
