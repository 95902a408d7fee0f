/*
 * Click handler for one session row of a MultiMessageView: it records the click with the row
 * position, then plays the fade-out on the whole item. MultiMemberAnimationListener, given this
 * listener so it can reach the owner and the session, does the rest when the fade ends.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.sms.Session;

class MultiMemberClickListener implements View.OnClickListener
{
	final MultiMessageView owner;
	final int position;
	/**
	 * The session is captured at render time, so the fade-end step need not look it up by
	 * position.
	 */
	final Session session;
	
	MultiMemberClickListener(MultiMessageView owner, int position, Session session)
	{
		this.owner = owner;
		this.position = position;
		this.session = session;
	}
	
	@Override
	public void onClick(View v)
	{
		LogUploader.recordClick(owner.context, owner.name, "read_multi_message_member", this.position, null);
		
		Animation messageAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.send_message_fade_out);
		messageAnimation.setAnimationListener(new MultiMemberAnimationListener(this));
		owner.view.startAnimation(messageAnimation);
	}
}
