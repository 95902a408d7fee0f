/*
 * Holds three static strings that every instance shares, with no logic.
 */
package com.bramedor.yy.core.action;

public class PageConfig extends BaseTask {

	public PageConfig() {
		super();
	}

	public static String prefix;
	public static String suffix;
	public static String separator;

}
