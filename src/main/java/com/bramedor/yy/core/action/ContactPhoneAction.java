/*
 * Finds phone entries for the requested contact and reports the outcome through codes written
 * straight to the SessionState singleton, not through resultCode. For matchType 1 it resolves
 * contacts either from names, with an optional group filter, or from a bare phone number. It then
 * branches on the contact count and, for a single contact, on its entry count, filling in name,
 * number or select count on settings.
 */
package com.bramedor.yy.core.action;

import java.util.ArrayList;
import java.util.List;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;

public class ContactPhoneAction extends BaseTask {

	@Override
	public void execute() {
		List<Contact> cs = null;

		if (settings.getContent() != null && settings.getContent().length() > 0) {
			SessionState.getInstance().text = settings.getContent();
		}

		switch (matchType) {

		case 1:
			int contactNumber = 0;
			String nickName;
			// The placeholder path runs only when names is null; when names is present the phone
			// number is ignored.
			if (names == null && settings.getPhoneNumber() != null) {
				// no names given: wrap the queried number in a placeholder contact
				cs = new ArrayList<Contact>();
				String number = settings.getPhoneNumber();
				List<ValuePair> entries = new ArrayList<ValuePair>();
				entries.add(new ValuePair("手机", settings.getPhoneNumber()));
				cs.add(new Contact(0L, number, entries));
			} else {
				if (names != null) {
					cs = ContactSync.queryContactsByName(resolver, names);
				}

				nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					cs = ContactSync.filterContactsByGroup(cs, nickName, context);
				}
			}

			contactNumber = cs != null ? cs.size() : 0;

			if (settings != null) {
				settings.setOptions(cs);
			}

			// This branch edits the answer of the response already held by SessionState, which
			// must already be set, then retries by id and replaces the options with that result.
			if (contactNumber == 0) {
				SessionState.getInstance().code = 5009;
				SessionState.getInstance().response.setAnswer("没有" + matchNames + "的电话");

				cs = ContactSync.queryContactsById(resolver, names);

				nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					cs = ContactSync.filterContactsByGroup(cs, nickName, context);
				}

				if (settings != null) {
					settings.setOptions(cs);
				}

			} else if (contactNumber == 1) {
				Contact c = cs.get(0);
				List<String> contactStrings = new ArrayList<String>();

				// Entry values are copied out so their count decides among 1335 (one number, set
				// on settings), 1333 (several, count set for selection) and 1337 (none).
				for (int i = 0; i < c.getContactEntries().size(); i++) {
					contactStrings.add(((ValuePair) c.getContactEntries().get(i)).getValue());
				}
				contactNumber = contactStrings != null ? contactStrings.size() : 0;

				if (contactNumber == 1) {

					settings.setName(c.getName());
					settings.setPhoneNumber(contactStrings.get(0));

					SessionState.getInstance().code = 1335;
				} else if (contactNumber > 1) {
					settings.setName(c.getName());
					settings.setSelectCount(contactNumber);

					SessionState.getInstance().code = 1333;
				} else if (contactNumber == 0) {
					SessionState.getInstance().code = 1337;
				}
			} else if (contactNumber > 1) {
				// Entries of all matched contacts are flattened, so the select count is their
				// total: two contacts with 2 and 3 entries give 5, shown under the first contact's
				// name.
				List<String> contactStrings = new ArrayList<String>();
				for (int i = 0; i < cs.size(); i++) {
					for (int j = 0; j < cs.get(i).getContactEntries().size(); j++) {
						contactStrings.add(((ValuePair) cs.get(i).getContactEntries().get(j)).getValue());
					}
				}
				settings.setOptions(cs);

				contactNumber = contactStrings.size();

				settings.setName(cs.get(0).getName());
				settings.setSelectCount(contactNumber);

				SessionState.getInstance().code = 1334;
			}
			break;

		case 2:
			// Null or empty names give 5000.
			int namesLength = names != null ? names.length : 0;
			if (namesLength == 0) {

				SessionState.getInstance().code = 5000;

			} else if (namesLength > 0) {
				cs = ContactSync.queryContactsByName(resolver, names);

				nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					cs = ContactSync.filterContactsByGroup(cs, nickName, context);
				}

				// Matches are stored without checking their entry counts, together with the names
				// as args.
				settings.setOptions(cs);
				settings.setArgs(names);

				SessionState.getInstance().code = 1334;
			}
			break;
		// matchTypes 3 and 4 only set a fixed code; any other value leaves the SessionState code
		// untouched.
		case 3:
			SessionState.getInstance().code = 1338;
			break;
		case 4:
			SessionState.getInstance().code = 1331;
			break;
		}
	}
}
