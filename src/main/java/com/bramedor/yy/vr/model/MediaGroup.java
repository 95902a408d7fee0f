/*
 * Groups a primary GroupBody with a title, a note and a raw items list. setItems keeps the
 * caller's list reference, so later changes to that list show through getItems.
 */
package com.bramedor.yy.vr.model;

import java.util.List;

public class MediaGroup {

	private GroupBody primary;

	private String title;

	private List items;

	private String note;

	public GroupBody getPrimary() {
		return primary;
	}

	public void setPrimary(GroupBody primary) {
		this.primary = primary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTitle() {
		return title;
	}

	public String getNote() {
		return note;
	}

}
