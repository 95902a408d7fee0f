/*
 * Logs a tap on the artist image button and collapses the bar through MusicPlayer.collapse;
 * nothing else runs.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class ArtistImageClickListener implements View.OnClickListener {
	
	final MusicPlayer bar;
	
	ArtistImageClickListener(MusicPlayer bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(bar.context, "MusicPlayerBar", "mMusicArtistImageButton", -1, "onClick");
		bar.collapse();
	}
}
