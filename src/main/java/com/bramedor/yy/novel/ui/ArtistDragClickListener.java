/*
 * Handles a tap on the artist drag view. Only when a player view exists, it logs the tap, hides
 * the close button and runs the packup animation on the drag view as a hide.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ArtistDragClickListener implements View.OnClickListener {
	
	final MusicPlayer bar;
	
	ArtistDragClickListener(MusicPlayer bar) {
		this.bar = bar;
	}
	
	@Override
	public void onClick(View v) {
		if (bar.playerView != null) {
			LogUploader.recordClick(bar.context, "MusicPlayerBar", "musicArtistDragImageButton", -1, "onClick");
			bar.closeButton.setVisibility(View.GONE);
			bar.animateView(R.anim.music_artist_image_packup, bar.artistDragView, false);
			// With showPlayer false, the player show-up branch in AnimationListener takes the
			// collapsed path instead of opening the list.
			bar.showPlayer = false;
		}
	}
}
