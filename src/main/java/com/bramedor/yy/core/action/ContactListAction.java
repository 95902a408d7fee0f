/*
 * Queries contacts through ContactSync with a null filter and a false flag, puts the list on
 * settings as options, and publishes settings under code 57650 in SessionState.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;

import java.util.List;

public class ContactListAction extends BaseTask {
	
	@Override
	public void execute()  {
		List<Contact> contacts = ContactSync.queryContacts(resolver, null, false);
		

		//list all contacts hereby
		if (settings != null) {
			settings.setOptions(contacts);
		}
		
		SessionState.getInstance().code = 57650;
		SessionState.getInstance().response = settings;
		
	}

}
