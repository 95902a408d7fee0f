/*
 * Fade-end callback for SMS_FROM_MULTIPLE_MERGE when the selected contacts hold exactly one
 * number: the body text describes the clicked row's contact, while the recipient is the selected
 * name and number held in first and second.
 */
package com.bramedor.yy.novel.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsSender;

import java.util.ArrayList;
import java.util.List;

class SendSmsToNumberListener implements Animation.AnimationListener
{
	private final ContactsListPage owner;
	private final int position;
	/**
	 * first is the recipient name and second the number, as ContactsListPage passes them.
	 */
	final String first;
	final String second;

	SendSmsToNumberListener(ContactsListPage owner, int position, String first, String second)
	{
		this.owner = owner;
		this.position = position;
		this.first = first;
		this.second=second;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			owner.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		List thisContact = new ArrayList();
		thisContact.add(owner.contacts.get(position));
		// Stored in SessionState before openCompose runs.
		String text = ContactSync.buildContactText(thisContact, owner.context);
		SessionState.getInstance().text = text;

		ComposePage page = (ComposePage) SmsSender.openCompose(
				owner.context, first, second, owner);
	}
}
