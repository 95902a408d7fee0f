/*
 * Starts an expand fling from the collapsed height. It loads the expand acceleration and minimum
 * velocity, resizes the list to collapsedHeight, marks animating and pendingFling, then posts
 * flingRunnable to uiHandler.
 */
package com.bramedor.yy.novel.ui;

class RefreshRunnable implements Runnable {
	
	final MusicPlayer bar;
	
	RefreshRunnable(MusicPlayer bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.scrollAccel = bar.expandAccel;
        bar.scrollVelocity = bar.flingExpandMinVelocity;
        bar.scrollPos = bar.collapsedHeight;
        bar.adjustListHeight((int)bar.scrollPos);
        bar.animating = true;
        bar.pendingFling = true;
        bar.uiHandler.post(bar.flingRunnable);
	}
}
