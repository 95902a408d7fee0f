/*
 * Wraps a single ContentItem together with a title and a description. Each accessor reads or
 * replaces one field without checks, so item is null until setItem runs.
 */
package com.bramedor.yy.vr.model;

public class ContentHolder {

	private String title;

	private ContentItem item;

	private String description;

	public ContentItem getItem() {
		return item;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItem(ContentItem item) {
		this.item = item;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
