/*
 * Fade-end callback for MultiMemberClickListener: it builds a SingleMessageView for the clicked
 * Session and passes it, with the multi view's index, to MainActivity.removeItem; it ignores
 * repeat and start events.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

class MultiMemberAnimationListener implements Animation.AnimationListener
{
	final MultiMemberClickListener owner;
	
	MultiMemberAnimationListener(MultiMemberClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		SingleMessageView messageView = new SingleMessageView(this.owner.owner.context, this.owner.session);
		MainActivity mainActivity = (MainActivity)this.owner.owner.context;
		mainActivity.removeItem(messageView, this.owner.owner.index);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
				
	}
			
	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}
}
