package com.bramedor.yy.contact;

/**
 * A key and a value, plus a count that is 0 unless the three-argument constructor is used.
 */
public class ValuePair {
	String key = null;
	String value = null;
	int count = 0;

	public ValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public ValuePair(String key, String value, int count) {
		this.key = key;
		this.value = value;
		this.count = count;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Produces "key:value"; count is left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append(key).append(":").append(value)
				.toString();
	}

}
