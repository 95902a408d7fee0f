/*
 * Click handler for one member row of a GroupedMessageView: it logs the click with the row
 * position, then fades out the whole grouped view, and opening that member's messages waits for
 * GroupedMemberAnimationListener when the fade ends.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class GroupedMemberClickListener implements View.OnClickListener
{
	final GroupedMessageView owner;
	final int position;
	
	GroupedMemberClickListener(GroupedMessageView owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		LogUploader.recordClick(owner.context, owner.name, "read_multi_message_member", this.position, null);
		
		Animation messageAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.send_message_fade_out);
		messageAnimation.setAnimationListener(new GroupedMemberAnimationListener(this));
		// The animation runs on owner.view, the whole item, not on the clicked row v.
		owner.view.startAnimation(messageAnimation);
	}
}
