/*
 * Loads every contact into the settings options and publishes code 131150 with settings as the
 * SessionState response, leaving SessionState text unchanged.
 */
package com.bramedor.yy.core.action;

import java.util.List;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;

public class EmptyContactListAction extends BaseTask {

	@Override
	public void execute() {

		List<Contact> contacts = ContactSync.queryContacts(resolver, null, false);
		if (settings != null) {
			settings.setOptions(contacts);
		}
		
		SessionState.getInstance().code = 131150;

		SessionState.getInstance().response = settings;
	}
}
