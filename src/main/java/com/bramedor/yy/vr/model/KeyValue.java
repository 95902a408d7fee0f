/*
 * String pair exposed through getters only; only code in this package can assign its fields.
 */
package com.bramedor.yy.vr.model;

public class KeyValue {

	String key;

	String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
