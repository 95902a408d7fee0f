/*
 * Result record holding an int code plus source, title, message and detail text.
 */
package com.bramedor.yy.vr.model;

public class ResultItem {

	public int code;
	
	public String source;
	
	public String title;
	
	public String message;
	
	public String detail;
}
