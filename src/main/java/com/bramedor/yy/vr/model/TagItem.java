package com.bramedor.yy.vr.model;

public class TagItem {

	public String code;

	public String name;

	public String label;

	public String color;

	public String icon;

	/**
	 * Set once at construction; ties the tag back to its group.
	 */
	final TagGroup group;

	public TagItem(TagGroup group) {
		this.group = group;
	}

}
