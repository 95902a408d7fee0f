/*
 * Click handler for one snapshot thumbnail: it logs the tap with the thumbnail position and row,
 * then opens BigPicActivity with the tapped position and the URL, width and height lists of every
 * loaded snapshot in the row.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

import java.util.ArrayList;

class SnapshotClickListener implements android.view.View.OnClickListener {

	final SnapshotDisplayHandler handler;
	final ArrayList pictureHeights;
	final ArrayList pictureUrls;
	final ArrayList pictureWidths;

	/**
	 * Index among the shown thumbnails, which is also the index into the three lists, because
	 * SnapshotDisplayHandler builds them over the same loaded bitmaps in the same order.
	 */
	final int position;
	final int rowPos;

	@SuppressWarnings("rawtypes")
	SnapshotClickListener(SnapshotDisplayHandler handler, int position, int rowPos, ArrayList pictureUrls, ArrayList pictureWidths, ArrayList pictureHeights) {
		this.handler = handler;
		this.position = position;
		this.rowPos = rowPos;
		this.pictureUrls = pictureUrls;
		this.pictureWidths = pictureWidths;
		this.pictureHeights = pictureHeights;
	}

	public void onClick(View view) {
		LogUploader.recordClick(handler.page.context,
				"vr_app_download",
				"image_snap_to_large",
				position,
				(new StringBuilder("row pos : ")).append(rowPos).toString());
		Intent intent = new Intent();
		intent.setClass(handler.page.context, BigPicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("pos", position);
		bundle.putStringArrayList("pictures_url", pictureUrls);
		// Widths and heights travel as strings, since the handler stores String.valueOf of each
		// value.
		bundle.putStringArrayList("pictures_width", pictureWidths);
		bundle.putStringArrayList("pictures_height", pictureHeights);
		// show_flag is always false from this listener.
		bundle.putBoolean("show_flag", false);
		intent.putExtras(bundle);
		handler.page.context.startActivity(intent);
	}
}
