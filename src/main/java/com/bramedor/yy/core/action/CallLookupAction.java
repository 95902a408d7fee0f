/*
 * Resolves a call target to contacts and picks a status code from how many matched and whether
 * they carry entries. For matchType 1 or 2 it queries by the given names, narrows the list by the
 * group named in the nick_name parameter when that is non-empty, and stores the list as the
 * settings options. The code and settings are then written to the shared SessionState singleton
 * for the caller to read.
 */
package com.bramedor.yy.core.action;

import java.util.ArrayList;
import java.util.List;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;

public class CallLookupAction extends BaseTask {
	@Override
	public void execute() {
		int contactNumber;
		List<Contact> cs = null;

		// A matchType other than 1, 2 or 3 leaves resultCode at whatever it held before execute
		// ran.
		switch (matchType) {
		case 1:

			if (names != null) {
				cs = ContactSync.queryContactsByName(resolver, names);
			}

			String nickName = settings.getParam("nick_name");
			if (nickName != null && !nickName.equals("")) {
				cs = ContactSync.filterContactsByGroup(cs, nickName, context);
			}

			if (settings != null) {
				settings.setOptions(cs);
			}

			contactNumber = cs != null ? cs.size() : 0;

			List<Object> filteredEntries = new ArrayList<Object>();

			// With no match by name the code becomes 5009, and a second lookup by id, filtered the
			// same way, replaces the options, so the caller sees the id matches instead.
			if (contactNumber == 0) {
				resultCode = 5009;
				List<Contact> strictMatchCs = ContactSync.queryContactsById(resolver, names);

				if (nickName != null && !nickName.equals("")) {
					strictMatchCs = ContactSync.filterContactsByGroup(strictMatchCs, nickName, context);
				}

				if (settings != null) {
					settings.setOptions(strictMatchCs);
				}
			} else if (contactNumber == 1) {
				Contact contact = cs.get(0);
				List<ValuePair> allContacts = contact.getContactEntries();
				// contactNumber is reused here to count the single contact's entries rather than
				// contacts.
				contactNumber = (allContacts != null) ? allContacts.size() : 0;

				if (contactNumber == 0) {
					resultCode = 2614;
				} else {
					resultCode = 5008;
				}
			} else if (contactNumber > 1) {
				boolean hasTelNumber = false;
				// Stops at the first contact with any entry; for example, three contacts where
				// only the third has entries still give 2613, and 2614 results only when none have
				// entries.
				for (int i = 0; i < cs.size(); i++) {
					Contact contact = cs.get(i);
					List<ValuePair> allContacts = contact.getContactEntries();
					contactNumber = (allContacts != null) ? allContacts.size() : 0;

					if (contactNumber > 0) {
						hasTelNumber = true;
						break;
					}
				}

				if (hasTelNumber) {
					resultCode = 2613;
				} else {
					resultCode = 2614;
				}

			}

			break;

		case 2:
			if (names != null) {
				cs = ContactSync.queryContactsByName(resolver, names);
			}

			nickName = settings.getParam("nick_name");
			if (nickName != null && !nickName.equals("")) {
				cs = ContactSync.filterContactsByGroup(cs, nickName, context);
			}

			if (settings != null) {
				settings.setOptions(cs);
			}

			contactNumber = cs != null ? cs.size() : 0;

			if (contactNumber == 0) {
				resultCode = 5000;
			} else if (contactNumber > 0) {
				resultCode = 2615;
			}
			break;
		case 3:
			resultCode = 5000;
			break;
		}

		// publish the result status code and the settings holding the matched contacts
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}
}
