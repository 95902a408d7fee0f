/*
 * Touch handler for the "another batch" row of the music list. It shows a pressed background while
 * the row is held; on release it logs the tap and starts a MusicListLoaderThread that reports back
 * through the fragment's handler.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class MusicBatchTouchListener implements View.OnTouchListener {

	final MusicFragment fragment;

	final LinearLayout layout;

	MusicBatchTouchListener(MusicFragment fragment, LinearLayout layout) {
		this.fragment = fragment;

		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			layout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			// Padding is reset because a background resource can bring its own padding into the
			// layout.
			layout.setPadding(0, 0, 0, 0);

			break;

			case MotionEvent.ACTION_UP:
			LogUploader.recordClick(fragment.context2, "MusicItem", "music_change_another_batch_linearlayout", -1, "onTouch");

			layout.setBackgroundResource(0);

			// 换一批歌
			MusicListLoaderThread mllt = new MusicListLoaderThread(fragment, fragment.handler);
			mllt.start();
			break;

			case MotionEvent.ACTION_CANCEL:
			layout.setBackgroundResource(0);
			break;

			case MotionEvent.ACTION_MOVE:
			break;
		}

		// Returns true for every action so this view receives the whole gesture; ACTION_CANCEL
		// only clears the pressed look and loads nothing.
		return true;
	}
}
