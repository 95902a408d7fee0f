/*
 * Fade-end callback for SMS_FROM_MULTIPLE when the clicked contact has one entry: it opens the
 * compose page for that contact's name and primary entry value and then sets the session code to
 * 1335.
 */
package com.bramedor.yy.novel.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsSender;
import com.bramedor.yy.config.SpeechRequest;

class SmsAfterAnimationListener implements Animation.AnimationListener
{
	private final ContactsListPage owner;
	private final int position;
	private final Contact contact;

	SmsAfterAnimationListener(ContactsListPage owner, int position, Contact contact)
	{
		this.owner = owner;
		this.position = position;
		this.contact = contact;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
			owner.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Built from the current session request's uid, then given the name of the row at
		// position.
		SpeechRequest cmd = new SpeechRequest(
				SessionState.getInstance()
						.request.getUid(),
				1,
				1335);
		cmd.setName(((Contact) owner.contacts.get(position)).getName());
		SmsSender.openCompose(owner.context, contact.getName(),
				contact.getPrimaryEntryValue(), owner);
		// Set only after openCompose returns; 1335 is not a key of actionTypeMap.
		SessionState.getInstance().code = 1335;
	}
}
