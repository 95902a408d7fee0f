/*
 * Body scheduled by PlayerHandler through songCache. It calls seekTo with the song id at
 * currentPosition, then play, then posts PlayDoneRunnable to the given handler.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;

class PlayRunnable implements Runnable {
	
	final MusicPlayer bar;
	Handler handler;
    
    public PlayRunnable(MusicPlayer bar, Handler handler) {
    	this.bar = bar;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			if (this.bar.playService != null) {
				this.bar.playService.seekTo(this.bar.songIds[this.bar.currentPosition]);
				this.bar.playService.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so PlayDoneRunnable is posted even when playService is null or the
		// calls throw.
		handler.post(new PlayDoneRunnable(this));
	}
}
