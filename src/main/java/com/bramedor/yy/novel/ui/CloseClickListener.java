/*
 * Handles a tap on the close button by logging it and opening a close-music dialog.
 * CloseConfirmListener releases the player, and CloseCancelListener dismisses the dialog.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class CloseClickListener implements View.OnClickListener {
	
	final MusicPlayer bar;
	
	CloseClickListener(MusicPlayer bar) {
		this.bar = bar;
	}
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(bar.context, "MusicPlayerBar", "musicCloseImageButton", -1, "onLongClick");
		AlertDialog.Builder builder = new AlertDialog.Builder(bar.context);
		builder.setTitle("关闭音乐");
		builder.setPositiveButton("确定", new CloseConfirmListener(this));
		builder.setNegativeButton("取消", new CloseCancelListener(this));
		builder.create().show();
	}
}
