/*
 * Scrolls the toggled item's scroll view so the item's top edge is at the top, queued after
 * collapsing an answer.
 */
package com.bramedor.yy.novel.ui;

class ScrollToItemRunnable implements Runnable {

	final QuestionStructureToggleClickListener toggleListener;

	ScrollToItemRunnable(QuestionStructureToggleClickListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	public void run() {
		int top = this.toggleListener.item.view.getTop();
		this.toggleListener.item.scrollView.scrollTo(0, top);
	}
}
