/*
 * Passes the current System.nanoTime() to the fragment's stepScroll when run.
 */
package com.bramedor.yy.novel.ui;

class ProgressResetRunnable implements Runnable {

	final MusicPlayer fragment;
	
	ProgressResetRunnable(MusicPlayer fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        final long newTime = System.nanoTime();
        fragment.stepScroll(newTime);
	}
	
}
