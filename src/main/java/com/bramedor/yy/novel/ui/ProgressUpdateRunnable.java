/*
 * Passes the current System.nanoTime() to the fragment's stepFling when run.
 */
package com.bramedor.yy.novel.ui;

class ProgressUpdateRunnable implements Runnable {

	final MusicPlayer fragment;
	
	ProgressUpdateRunnable(MusicPlayer fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        final long newTime = System.nanoTime();
        fragment.stepFling(newTime);
	}
}
