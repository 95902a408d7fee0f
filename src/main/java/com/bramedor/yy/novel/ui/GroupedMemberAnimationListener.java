/*
 * When the fade-out started by GroupedMemberClickListener ends, builds a ReadSingleMessagePage
 * from the clicked group's message list and passes it, with the grouped view's index, to
 * MainActivity.removeItem.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

import java.util.List;

class GroupedMemberAnimationListener implements Animation.AnimationListener
{
	final GroupedMemberClickListener owner;
	
	GroupedMemberAnimationListener(GroupedMemberClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// owner.owner is the GroupedMessageView; keys[position] maps the clicked row back to its
		// group key, because rows were added in keys order.
		ReadSingleMessagePage page = new ReadSingleMessagePage(this.owner.owner.context, (List)this.owner.owner.groups.get(this.owner.owner.keys[this.owner.position]));
		MainActivity mainActivity = (MainActivity)this.owner.owner.context;
		mainActivity.removeItem(page, this.owner.owner.index);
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
