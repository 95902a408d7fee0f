/*
 * Public-field entry of a MediaGroup holding code, url, name, label, image, director and actor as
 * text.
 */
package com.bramedor.yy.vr.model;

public class GroupBody {

	public String code;

	public String url;

	public String name;

	public String label;

	public String imageUrl;

	public String director;

	public String actor;

	final MediaGroup group;

	public GroupBody(MediaGroup group) {
		this.group = group;
	}
}
