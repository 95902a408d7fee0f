/*
 * Restarts a fling on the bar from dragStartY plus dragStartHeight at the current scrollVelocity,
 * passing false as the last flag.
 */
package com.bramedor.yy.novel.ui;

class DelayedSeekRunnable implements Runnable {
	
	final MusicPlayer bar;
	
	DelayedSeekRunnable(MusicPlayer bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.startFling(bar.dragStartY + bar.dragStartHeight, bar.scrollVelocity, false);
	}
}
