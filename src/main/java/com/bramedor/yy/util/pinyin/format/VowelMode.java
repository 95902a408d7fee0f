/*
 * Defines three shared constants for how ü is written: "u:", "v" or "ü".
 */
package com.bramedor.yy.util.pinyin.format;

/**
 * "u"的格式，使用"u:"，还是"v",还是"ü"
 */
public class VowelMode {
	
	/**
	 * These are the only instances outside subclasses and this package, and without an equals
	 * override they compare by reference.
	 */
	public static final VowelMode WITH_U_AND_COLON = new VowelMode("WITH_U_AND_COLON"); // 导出"u:",eg:"lu:e"
	public static final VowelMode WITH_V = new VowelMode("WITH_V"); //用"v"取代"u",eg:"lve"
	public static final VowelMode WITH_U_UNICODE = new VowelMode("WITH_U_UNICODE"); // 用"ü"取代"u",eg:"lüe"
	
	protected String name;
	
	protected VowelMode(String name) {
		setName(name);
	}
	
	protected void setName(String name) {
		this.name = name;
	}
	
}
