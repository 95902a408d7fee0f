/*
 * Chooses a result code for a contact-matching step and stores only that code in SessionState. A
 * pending phone number or a non-zero selection count short-circuits to 5004. Otherwise matchType
 * picks the search: 1 looks for a single dialable number, 2 accepts any number of matches, 4 maps
 * straight to 2622, and any other value yields 5000. Both search modes try names first, then fall
 * back to an id lookup with the same names. Each result is narrowed by the nick_name group
 * parameter when it is set.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;

import java.util.List;

public class ContactMatchAction extends BaseTask {
	
	
	@Override
	public void execute()  {
		String pendingText = settings.getPhoneNumber();
		
		List<Contact> matches = null;
		int len = 0;
		
		// Checked in this order, so a pending number wins over the selection count, and both win
		// over matchType.
		if (pendingText != null && pendingText.length() > 0) {
			resultCode = 5004;			
		} else if (settings.getSelectCount() != 0) {
			resultCode = 5004;			
		} else if (matchType == 4) {
			resultCode = 2622;			
		} else if (matchType == 1) {
			
			
			matches = null;
			len = 0;
			
			if (names != null) {
				matches = ContactSync.queryContactsByName(resolver, names);
				
				String nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					// The group filter replaces the list, so len counts only the contacts left
					// after filtering.
					matches = ContactSync.filterContactsByGroup(matches, nickName, context);
				}
				
				if (matches != null) len = matches.size();
				
			}
			
			if (settings != null) {
				settings.setOptions(matches);
				settings.setCandidates(matches);
			}
			
			// The name search found nothing, so the same names are tried as ids; for example, one
			// hit gives 5009, three hits give 2617 and none gives 5000.
			if (len == 0) {
				// search id list
				matches = ContactSync.queryContactsById(resolver, names);
				
				String nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					matches = ContactSync.filterContactsByGroup(matches, nickName, context);
				}
				
				if (matches != null) len = matches.size();
				
				if (len == 0) {
					resultCode = 5000;
				} else if (len == 1) {
					resultCode = 5009;
				} else {
					resultCode = 2617;
				}


				if (settings != null) {
					settings.setOptions(matches);
					settings.setCandidates(matches);
				}
			} else if (len == 1) {
				// Exactly one contact matched by name: it resolves to 5004 only if it has a single
				// entry, whose value becomes the phone number; a contact with two entries falls to
				// 2617.
				Contact contact = matches.get(0);
				
				if (contact.getContactEntries().size() == 1) {
					resultCode = 5004;
					
					ValuePair entry = (ValuePair) contact.getContactEntries().get(0);	
					
					String phone = entry.getValue();								
					settings.setPhoneNumber(phone);
					
				} else {
					resultCode = 2617;
				}
			} else {
				resultCode = 2617;
			}
			
		} else if (matchType == 2) {
			
			matches = null;
			len = 0;
			
			if (names != null) {
				matches = ContactSync.queryContactsByName(resolver, names);
				
				String nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					matches = ContactSync.filterContactsByGroup(matches, nickName, context);
				}
				
				if (matches != null) len = matches.size();
				
			}
			
			if (settings != null) {
				settings.setOptions(matches);
				settings.setCandidates(matches);
			}
			
			if (len == 0) {
				// search id list
				matches = ContactSync.queryContactsById(resolver, names);
				
				String nickName = settings.getParam("nick_name");
				if (nickName != null && !nickName.equals("")) {
					matches = ContactSync.filterContactsByGroup(matches, nickName, context);
				}
				
				if (matches != null) len = matches.size();
				
				if (len == 0) {
					resultCode = 5000;
				} else {
					resultCode = 2618;
				}


				if (settings != null) {
					settings.setOptions(matches);
					settings.setCandidates(matches);
				}
			} else {
				resultCode = 2618;
			}
		} else {
			resultCode = 5000;
		}
		
		SessionState.getInstance().code = resultCode;
	}
}
