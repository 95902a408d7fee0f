/*
 * Orders contacts by the uppercased first character of their trimmed sort name, for the sort in
 * loadContacts.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.contact.Contact;

import java.util.Comparator;

class ContactNameComparator implements Comparator {
	final ContactLinkedSelectDialog dialog;

	ContactNameComparator(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public int compareContacts(Contact c1, Contact c2) {
		char n0 = Character.toUpperCase(c1.sortName.trim().charAt(0));
		char n1 = Character.toUpperCase(c2.sortName.trim().charAt(0));
		if (n0 >= 'A' && n0 <= 'Z' && n1 >= 'A' && n1 <= 'Z')
			return n0 - n1;
		// Letters A–Z sort before any other first character, so "#x" against "bob" returns 1 and
		// "bob" comes first. Two non-letters compare by character code.
		if ((n0 < 'A' || n0 > 'Z') && n1 >= 'A' && n1 <= 'Z')
			return 1;
		if ((n0 >= 'A' && n0 <= 'Z') && (n1 < 'A' || n1 > 'Z'))
			return -1;
		else
			return n0 - n1;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareContacts((Contact) obj, (Contact) obj1);
	}
}
