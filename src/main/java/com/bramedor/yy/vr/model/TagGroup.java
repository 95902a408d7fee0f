package com.bramedor.yy.vr.model;

import java.util.List;

/**
 * Holder. items keeps the caller's list reference and stays null until setItems runs.
 */
public class TagGroup {

	private String title;

	private String description;

	private List items;

	public List getItems() {
		return items;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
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
