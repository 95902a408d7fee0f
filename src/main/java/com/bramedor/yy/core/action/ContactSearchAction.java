/*
 * Looks contacts up by id twice, with names when present and with the tokens of
 * settings.getWhosContact(). It sets a code from the size of the second result and publishes the
 * code and settings in SessionState.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;

import java.util.List;

public class ContactSearchAction extends BaseTask {
	
	@Override
	public void execute()  {

		List<Contact> matches = null;
		
		if (names != null) {
			// search id list
			matches = ContactSync.queryContactsById(resolver, names);
		} 
		
		String[] fuzzyNames = null;
		
		// A tab anywhere takes precedence as the separator; otherwise pipes split, so "a|b" yields
		// two tokens.
		if(settings.getWhosContact().indexOf("\t") != -1) {
			fuzzyNames = settings.getWhosContact().split("\t");
		} else {
			fuzzyNames = settings.getWhosContact().split("\\|");
		}
		
		int len = 0;
		
		List<Contact> fuzzyMatches = ContactSync.queryContactsById(resolver, fuzzyNames);
		
		if (fuzzyMatches != null) len = fuzzyMatches.size();
		
		if (len == 0) {
			SessionState.getInstance().code = 5000;
		} else if (len == 1) {
			// One fuzzy hit gives 5021 and more give 5020; both put the fuzzy hits on settings and
			// the id-list result in the payload.
			SessionState.getInstance().code = 5021;
			settings.setOptions(fuzzyMatches);
			SessionState.getInstance().payload = matches;
		} else if (len > 1) {
			SessionState.getInstance().code = 5020;
			settings.setOptions(fuzzyMatches);
			SessionState.getInstance().payload = matches;
		}
		
		SessionState.getInstance().response = settings;
	}

}
