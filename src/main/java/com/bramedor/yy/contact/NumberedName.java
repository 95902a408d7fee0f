package com.bramedor.yy.contact;

/**
 * An int id paired with a name. Without equals or hashCode, instances compare by identity.
 */
class NumberedName {
	int id;
	String name;

	public NumberedName(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
