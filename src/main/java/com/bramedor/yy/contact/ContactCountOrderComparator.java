package com.bramedor.yy.contact;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Same ordering as ContactCountComparator: ascending count by name, with missing names counting as
 * 0.
 */
final class ContactCountOrderComparator implements Comparator {

	final HashMap countByName;

	ContactCountOrderComparator(HashMap countByName) {
		this.countByName = countByName;
	}

	public int compareByCount(Contact c1, Contact c2) {

		String name1 = c1.getName();
		String name2 = c2.getName();

		int count1 = 0;
		int count2 = 0;
		if (countByName.containsKey(name1)) {
			count1 = ((Integer) countByName.get(name1)).intValue();
		}
		if (countByName.containsKey(name2)) {
			count2 = ((Integer) countByName.get(name2)).intValue();
		}
		if (count1 == count2) {
			return 0;
		}
		// Equal counts return 0, so a stable sort keeps those contacts in their input order.
		return count1 < count2 ? -1 : 1;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByCount((Contact) first, (Contact) second);
	}
}
