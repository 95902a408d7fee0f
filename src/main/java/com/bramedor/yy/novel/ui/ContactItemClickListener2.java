/*
 * Row click handler for ContactsListPage: it logs the click with a label chosen from the page's
 * actionType, then asks the page to run that row's action.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class ContactItemClickListener2 implements View.OnClickListener
{
	final ContactsListPage owner;
	private final int position;

	ContactItemClickListener2(ContactsListPage owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		String subName = null;
		// actionType 6 and -1 match no branch, so subName stays null in the log call.
		if (owner.actionType == 0)
			subName = "FIND_SMS";
		else if (owner.actionType == 1)
			subName = "FIND_CONTACT";
		else if (owner.actionType == 2)
			subName = "SEND_SMS";
		else if (owner.actionType == 3)
			subName = "DIAL_PHONE";
		else if (owner.actionType == 4)
			subName = "FIND_PHONE";
		else if (owner.actionType == 5)
			subName = "FORWARD_CONTACT_FROM";

		LogUploader.recordClick(owner.context,
				owner.name,
				"contacts_numbermerge_layout", position, subName);
		owner.performAction(position);
	}
}
