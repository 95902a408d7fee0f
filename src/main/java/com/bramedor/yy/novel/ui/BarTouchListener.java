/*
 * Routes touch events from the previous, play and next buttons by view id to the matching
 * handle*Touch method on MusicPlayer, which receives the raw MotionEvent.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class BarTouchListener implements View.OnTouchListener {
	
	final MusicPlayer bar;
	
	BarTouchListener(MusicPlayer bar) {
		this.bar = bar;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (id) {
		case R.id.PreImageButton:
			// The log call runs for every touch event (down, move and up alike), not once per
			// press.
			LogUploader.recordClick(bar.context, "MusicPlayerBar", "PreImageButton", -1, "onTouch");
			bar.handlePreTouch(event);
			break;
		case R.id.PlayImageButton:
			LogUploader.recordClick(bar.context, "MusicPlayerBar", "PlayImageButton", -1, "onTouch");
			bar.handlePlayTouch(event);
			break;
		case R.id.NextImageButton:
			LogUploader.recordClick(bar.context, "MusicPlayerBar", "NextImageButton", -1, "onTouch");
			bar.handleNextTouch(event);
			break;
		}
		// Returning true for every id means the view's own onTouchEvent never runs, so any click
		// listener on these buttons is not triggered.
		return true;
	}
}
