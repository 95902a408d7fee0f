/*
 * Touch handler for the load-another-set control. On finger release, when anotherSetRefresh is
 * set, it logs, swaps the icon for the loading indicator and queues a what-6 message on uiHandler.
 * PlayerHandler handles that code by starting a RefreshSongListThread unless one is still alive.
 */
package com.bramedor.yy.novel.ui;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class ArtistTouchListener implements View.OnTouchListener {
	
	final MusicPlayer bar;
	
	ArtistTouchListener(MusicPlayer bar) {
		this.bar = bar;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (bar.anotherSetRefresh) {
				LogUploader.recordClick(bar.context, "MusicPlayerBar", "music_load_another_set_view", -1, "onTouch");
				bar.loadingProgress.setVisibility(View.VISIBLE);
				bar.anotherSetImage.setVisibility(View.GONE);
				Message msg = Message.obtain(bar.uiHandler.obtainMessage(6));
				bar.uiHandler.sendMessage(msg);
			}
			break;
		}
		// Consumes every event, including ACTION_DOWN, so the later ACTION_UP keeps coming to this
		// listener.
		return true;
	}
}
