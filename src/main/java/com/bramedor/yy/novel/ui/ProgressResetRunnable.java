package com.bramedor.yy.novel.ui;

class ProgressResetRunnable implements Runnable {

	final MusicPlayerBar fragment;
	
	ProgressResetRunnable(MusicPlayerBar fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        // nanoTime is monotonic, so scroll timing is unaffected by wall-clock changes.
        final long newTime = System.nanoTime();
        fragment.stepScroll(newTime);
	}
	
}
