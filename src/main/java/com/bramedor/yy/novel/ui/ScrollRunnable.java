/*
 * Scrolls scrollView down by scrollDelta pixels when the delta is positive; zero or negative
 * deltas do nothing.
 */
package com.bramedor.yy.novel.ui;

class ScrollRunnable implements Runnable {
	
	final MusicPlayer bar;
	
	ScrollRunnable(MusicPlayer bar) {
		this.bar = bar;
	}
	@Override
	public void run() {
		if (bar.scrollDelta > 0)
			bar.scrollView.scrollBy(0, bar.scrollDelta);
	}
}
