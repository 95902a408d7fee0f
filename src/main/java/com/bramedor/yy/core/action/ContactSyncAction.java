/*
 * Fetches contacts from ContactSync with a null filter, attaches them to settings as options, then
 * stores settings and code 26250 in the shared SessionState.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;

import java.util.List;

public class ContactSyncAction extends BaseTask {
	
	@Override
	public void execute()  {
		List<Contact> contacts = ContactSync.queryContacts(resolver, null, false);
		
		//list all contacts hereby
		if (settings != null) {
			settings.setOptions(contacts);
		}
		
		SessionState.getInstance().code = 26250;
		SessionState.getInstance().response = settings;		
		
	}

}
