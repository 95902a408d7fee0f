package com.bramedor.yy.contact;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders contacts by ascending count, looked up by name. Names missing from the map count as 0.
 */
final class ContactCountComparator implements Comparator {

	final HashMap countByName;

	ContactCountComparator(HashMap countByName) {
		this.countByName = countByName;
	}

	public int compareByCount(Contact c1, Contact c2) {

		String name1 = c1.getName();
		String name2 = c2.getName();

		int count1 = 0;
		int count2 = 0;
		if (countByName.containsKey(name1)) {
			// The map values must be Integer, or the cast throws.
			count1 = ((Integer) countByName.get(name1)).intValue();
		}
		if (countByName.containsKey(name2)) {
			count2 = ((Integer) countByName.get(name2)).intValue();
		}
		if (count1 == count2) {
			return 0;
		}
		// For example, counts 3 and 0 give 1, so the contact with count 0 sorts first.
		return count1 < count2 ? -1 : 1;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByCount((Contact) first, (Contact) second);
	}
}
