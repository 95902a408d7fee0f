package com.bramedor.yy.novel.ui;

class ProgressUpdateRunnable implements Runnable {

	final MusicPlayerBar fragment;
	
	ProgressUpdateRunnable(MusicPlayerBar fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        // nanoTime is monotonic, so fling timing is unaffected by wall-clock changes.
        final long newTime = System.nanoTime();
        fragment.stepFling(newTime);
	}
}
