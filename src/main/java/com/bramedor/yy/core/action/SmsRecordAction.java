/*
 * Gathers message conversations for the named contacts, stores the contacts as settings options
 * and the combined messages as the SessionState payload, and publishes a code chosen by how many
 * contacts have messages. matchType 1 starts from contacts already known to have messages, while
 * matchType 2 starts from a name lookup and keeps only contacts whose conversations load
 * non-empty.
 */
package com.bramedor.yy.core.action;

import java.util.ArrayList;
import java.util.List;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsUtils;

public class SmsRecordAction extends BaseTask {

	@Override
	public void execute() {
		switch (matchType) {

		case 1:

			List<Contact> cs;
			List smses = new ArrayList();
			List tempSmses;

			cs = SmsUtils.filterContactsWithSms(context, names);
			String nickName = settings.getParam("nick_name");
			if (nickName != null && !nickName.equals("")) {
				cs = ContactSync.filterContactsByGroup(cs, nickName, context);
			}

			if (settings != null) {
				settings.setOptions(cs);
			}

			int contactsWithSmses = (cs != null) ? cs.size() : 0;

			for (int i = 0; i < contactsWithSmses; i++) {
				Contact c = cs.get(i);
				tempSmses = SmsUtils.loadConversationsForContact(context, c);
				smses.addAll(tempSmses);
			}

			SessionState.getInstance().payload = smses;

			// Counts come from the group-filtered list: none gives 5007, one gives 1324 and more
			// give 1322.
			if (contactsWithSmses == 0) {
				resultCode = 5007;
			} else if (contactsWithSmses == 1) {
				resultCode = 1324;
			} else if (contactsWithSmses > 1) {
				resultCode = 1322;
			}

			break;
		case 2:
			List<Contact> cs2 = null;
			List smses2 = new ArrayList();
			List tempSmses2;

			if (names != null) {
				cs2 = ContactSync.queryContactsByName(resolver, names);
			}

			String nickName2 = settings.getParam("nick_name");
			if (nickName2 != null && !nickName2.equals("")) {
				cs2 = ContactSync.filterContactsByGroup(cs2, nickName2, context);
			}

			// A contact goes into the options only if its conversation list is non-empty, yet
			// every loaded message still reaches the payload.
			List<Contact> contactsWithSmses2 = new ArrayList<Contact>();
			int contactsCount = (cs2 != null) ? cs2.size() : 0;
			for (int i = 0; i < contactsCount; i++) {
				Contact c = cs2.get(i);
				tempSmses2 = SmsUtils.loadConversationsForContact(context, c);
				smses2.addAll(tempSmses2);
				if (tempSmses2.size() > 0) {
					contactsWithSmses2.add(c);
				}
			}
			if (settings != null) {
				settings.setOptions(contactsWithSmses2);
			}

			if (contactsWithSmses2.size() == 0) {
				resultCode = 5007;
			} else {
				resultCode = 1323;
			}
			SessionState.getInstance().payload = smses2;
			break;

		// Cases 3 and 4 set no payload, and a matchType outside 1 to 4 publishes whatever
		// resultCode already held.
		case 3:
			resultCode = 5007;
			break;
		case 4:
			resultCode = 1320;
			break;
		}
		SessionState.getInstance().code = resultCode;
	}
}
