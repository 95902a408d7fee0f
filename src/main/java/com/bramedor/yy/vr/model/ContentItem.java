/*
 * Public-field record of one content entry with raw tags and children lists, bound to the
 * ContentHolder given to its constructor.
 */
package com.bramedor.yy.vr.model;

import java.util.List;

public class ContentItem {

	public String type;

	public String id;

	public String label;

	public String name;

	public String url;

	public String icon;

	public float score;

	public List tags;

	public List children;

	final ContentHolder holder;

	public ContentItem(ContentHolder holder) {
		this.holder = holder;
	}

}
