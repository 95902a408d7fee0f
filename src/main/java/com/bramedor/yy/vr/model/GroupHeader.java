/*
 * Public-field header record for a MediaGroup; trackLength is kept as text, so any numeric use
 * needs parsing.
 */
package com.bramedor.yy.vr.model;

public class GroupHeader {

	public String code;

	public String url;

	public String name;

	public String label;

	public String extra;

	public String imageUrl;

	public String trackLength;

	public String source;

	final MediaGroup group;

	public GroupHeader(MediaGroup group) {
		this.group = group;
	}
}
