/*
 * Fade-end callback for ContactsListPage's FORWARD_SMS_MUTIL_CONTACTS path when the clicked
 * contact has one number: it builds SMS text from the page's currentContact, not from the
 * recipient, and opens the compose page for the chosen name and number.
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

class SendSmsListener implements Animation.AnimationListener
{
	private final ContactsListPage owner;
	private final String name;
	private final String phone;

	SendSmsListener(ContactsListPage owner, String name, String phone)
	{
		this.owner = owner;
		this.name = name;
		this.phone = phone;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// setLayerType needs API 11, so older devices skip it.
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

		List list = new ArrayList();
		list.add(owner.currentContact);
		String text = ContactSync.buildContactText(list, owner.context);
		// The text goes into the shared session before openCompose is called.
		SessionState.getInstance().text = text;

		ComposePage page = (ComposePage) SmsSender.openCompose(
				owner.context, name, phone, owner);
	}
}
