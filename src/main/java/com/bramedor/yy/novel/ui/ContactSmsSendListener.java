/*
 * Animation callback that sends an SMS to one contact once the selected row's slide-up finishes;
 * ContactsListPage uses it for ENTRY_SINGLE when the container has more than one child.
 */
package com.bramedor.yy.novel.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.sms.SmsSender;

class ContactSmsSendListener implements Animation.AnimationListener
{
	private final ContactsListPage owner;
	private final Contact contact;

	ContactSmsSendListener(ContactsListPage owner, Contact contact)
	{
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// setLayerType exists only from API 11, hence the check.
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
		SmsSender.sendToContact(owner.context, contact, owner);
	}
}
