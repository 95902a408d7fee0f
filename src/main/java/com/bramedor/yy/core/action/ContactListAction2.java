/*
 * Loads the full contact list into the settings options and publishes it with code 133050; a
 * non-empty settings content string is first copied to SessionState text.
 */
package com.bramedor.yy.core.action;

import java.util.List;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;

public class ContactListAction2 extends BaseTask {

	@Override
	public void execute() {

		if (settings.getContent() != null && settings.getContent().length() > 0) {
			SessionState.getInstance().text = settings.getContent();
		}

		List<Contact> contacts = ContactSync.queryContacts(resolver, null, false);
		if (settings != null) {
			settings.setOptions(contacts);
		}

		SessionState.getInstance().code = 133050;

		SessionState.getInstance().response = settings;
	}
}
