/*
 * On a long press of the artist drag view, logs the press and opens a close-music dialog. The
 * confirm button releases the player, and the cancel button only dismisses the dialog.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class ArtistDragLongClickListener implements View.OnLongClickListener {
	
	final MusicPlayer bar;
	
	ArtistDragLongClickListener(MusicPlayer bar) {
		this.bar = bar;
	}
	
	@Override
	public boolean onLongClick(View v) {
		LogUploader.recordClick(bar.context, "MusicPlayerBar", "musicArtistDragImageButton", -1, "onLongClick");
		AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
		builder.setTitle("关闭音乐");
		builder.setPositiveButton("确定",  new ArtistDragConfirmListener(this));
		builder.setNegativeButton("取消",  new ArtistDragCancelListener(this));
		builder.create().show();
		// Returning true consumes the long press, so the view does not also deliver a click to
		// ArtistDragClickListener.
		return true;
	}
}
