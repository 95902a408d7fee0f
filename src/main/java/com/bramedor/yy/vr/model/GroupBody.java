package com.bramedor.yy.vr.model;

public class GroupBody {

	public String code;

	public String url;

	public String name;

	public String label;

	/**
	 * Fixed at construction; links the body back to its owning group.
	 */
	final MediaGroup group;

	public GroupBody(MediaGroup group) {
		this.group = group;
	}
}
