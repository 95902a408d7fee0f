/*
 * Handles a click on the player's main-list control by logging it under MusicPlayerBar and then
 * collapsing the MusicPlayer fragment.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class MainListClickListener implements View.OnClickListener {
	
	final MusicPlayer fragment;
	
	MainListClickListener(MusicPlayer fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClick(View v) {

        LogUploader.recordClick(fragment.context, "MusicPlayerBar", "main_list", -1, null);
        fragment.collapse();
    }
}
