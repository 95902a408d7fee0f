/*
 * On a long press of the artist image button, logs the press and opens a close-music dialog. The
 * confirm button releases the player, and the cancel button only dismisses the dialog.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class ArtistImageLongClickListener implements View.OnLongClickListener {
	
	final MusicPlayer bar;
	
	ArtistImageLongClickListener(MusicPlayer bar) {
		this.bar = bar;
	}
	
	@Override
	public boolean onLongClick(View v) {
		LogUploader.recordClick(bar.context, "MusicPlayerBar", "mMusicArtistImageButton", -1, "onLongClick");
		AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
		builder.setTitle("关闭音乐");
		builder.setPositiveButton("确定",  new ArtistImageConfirmListener(this));
		builder.setNegativeButton("取消",  new ArtistImageCancelListener(this));
		builder.create().show();
		// Returning true consumes the long press, so no click reaches ArtistImageClickListener for
		// the same press.
		return true;
	}
}
