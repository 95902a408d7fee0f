/*
 * Holds the ordered list of message cards, capped at 30, and keeps each card's index equal to its
 * position. Removed or replaced cards go into a recycled list and receive onExit only when
 * releaseRecycled runs. Cards can also wait in a queue until poll moves them into the list. Every
 * method is synchronized on the queue.
 */
package com.bramedor.yy.ui.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MessageQueue {

	/**
	 * Items in display order; getItems exposes the live list, not a copy.
	 */
	private List items = new ArrayList();
	
	private List recycled = new ArrayList();
	
	private Vector queued = new Vector();
	
	private boolean active = false;
	

	public List getItems() {
		return items;
	}
	
	/**
	 * Later items are renumbered before the removal so their indices match their positions
	 * afterwards; the removed card gets index -1 and waits in recycled.
	 */
	public synchronized void removeItem(int index) {
		
		for (int i = index + 1; i < size(); i++) {
			((BaseItem)items.get(i)).setIndex(i - 1);
		}
		
		BaseItem item = (BaseItem)items.remove(index);
		item.setIndex(-1);
		
		if (item != null) {
			recycled.add(item);
		}
	}
	
	public synchronized void addItem(BaseItem item) {

		// At 30 items the oldest is dropped: the 31st add removes item 0, renumbers 1..29 to
		// 0..28, and gives the new card index 29.
		if (size() == 30) {
			removeItem(0);
		}
		
		item.setIndex(size());
		items.add(item);
	}
	
	/**
	 * The card always goes to position 0 with index 0, and only items from index onward are
	 * renumbered, so insertFirst passes 0.
	 */
	public synchronized void insertItem(BaseItem item, int index) {

		if (size() == 30) {
			removeItem(0);
		}

		for (int i = index; i < size(); i++) {
			((BaseItem)items.get(i)).setIndex(i + 1);
		}
		
		item.setIndex(0);
		items.add(0, item);
	}
	
	public synchronized void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * Calls onExit on every item removed or replaced since the last call.
	 */
	public synchronized void releaseRecycled() {
		for (BaseItem item : (List<BaseItem>)recycled) {
			if (item != null) {
				item.onExit();
			}
		}
		recycled.clear();
	}
	
	public synchronized void addQueued(BaseItem item) {
		queued.add(item);
	}

	public synchronized void replaceItem(BaseItem view, int index) {
		view.setIndex(index);
		BaseItem item = (BaseItem)items.set(index, view);
		if (item != null) {
			recycled.add(item);
		}
	}

	/**
	 * Works on a copy of the list, so onEnter callbacks that change items do not disturb the loop;
	 * every pending item except the one at index is entered.
	 */
	public synchronized void stopOthers(int index) {
		List newItems = new ArrayList();
		
		for (int i = 0; i < items.size(); i++) {
			newItems.add(items.get(i));
		}
		
		for (int i = 0; i < newItems.size(); i++) {
			if (((BaseItem)newItems.get(i)).isPending() && i != index) {
				((BaseItem)newItems.get(i)).onEnter();
			}
		}
	}
	
	/**
	 * Enters the item at index again, so a card the user just expanded redraws itself.
	 */
	public synchronized void refreshItem(int index) {
		((BaseItem)items.get(index)).onEnter();
	}

	/**
	 * Makes item the one in use: every other pending item is entered, as stopOthers does.
	 */
	public synchronized void selectItem(BaseItem item) {
		stopOthers(items.indexOf(item));
	}

	public synchronized void releaseAll() {
		for (BaseItem item : (List<BaseItem>)items) {
			if (item != null) {
				item.onExit();
			}
		}
	}
	
	public synchronized BaseItem insertFirst(BaseItem item) {
		insertItem(item, 0);
		setActive(true);
		return item;
	}
	
	public synchronized int size() {
		return items.size();
	}

	/**
	 * Moves the oldest queued card to the end of the list and marks the queue active; returns null
	 * when nothing is queued.
	 */
	public synchronized BaseItem poll() {
		BaseItem added = null;
		if (queued.size() > 0) {
			added = (BaseItem)queued.get(0);
			addItem(added);
			queued.remove(0);
			setActive(true);
		}
		return added;
	}	

	/**
	 * Marks every card pending, then enters it, working on a copy like stopOthers.
	 */
	public synchronized void finishAll() {
		List newItems = new ArrayList();
		
		for (int i = 0; i < items.size(); i++) {
			newItems.add(items.get(i));
		}
		
		for (int i = 0; i < newItems.size(); i++) {
			((BaseItem)newItems.get(i)).setPending(true);
			((BaseItem)newItems.get(i)).onEnter();
		}
	}

	public synchronized boolean isActive() {
		return active;
	}

}
