/*
 * Runs on the handler's thread when SnapshotLoaderTask posts the results for the expanded row. It
 * keeps the loaded bitmaps with their URLs and original sizes in parallel lists, rebuilds the
 * thumbnail strip, writes each bitmap to the SD card cache if absent, attaches a
 * SnapshotClickListener to each thumbnail, and then swaps the placeholder content for the real
 * content. skipNext lets one posted result be dropped, and nothing happens while no row is
 * expanded.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SnapshotDisplayHandler extends Handler {

	final AppDownloadPage page;

	SnapshotDisplayHandler(AppDownloadPage page) {
		super();
		this.page = page;
		skipNext = false;
	}

	/**
	 * Set to true to discard the next result; it resets itself after one message.
	 */
	public boolean skipNext;

	public void handleMessage(Message message) {
		// A skip and a missing expanded view both clear skipNext, so a pending skip is used up
		// even when the row is already closed.
		if (skipNext || page.expandedView == null) {
			skipNext = false;
			return;
		}
		// Cleared only for a result that is actually shown.
		page.detailPending = false;
		
		// One HashMap per requested URL in URL order; a null bitmap marks a URL that failed.
		ArrayList results = (ArrayList) message.obj;
		HorizontalScrollView snapshotScroll = (HorizontalScrollView) page.expandedView
				.findViewById(R.id.app_snapshot);
		// rowIndex is the row index used in cache names and logged by the click listener.
		int rowIndex = ((Integer) page.expandedView.getTag()).intValue();
		Object headerTag[] = (Object[]) page.expandedView
				.findViewById(R.id.app_info_header)
				.getTag();
		// headerTag[1] must be index-aligned with the loader results, because urls.get(j) is read with
		// the same j.
		List urls = (List) headerTag[1];
		// These lists hold only loaded snapshots, so they stay index-aligned with each other and
		// with the thumbnails; e.g. bitmaps at results 0 and 2 give loadedUrls of the URLs at 0
		// and 2.
		ArrayList bitmaps = new ArrayList();
		ArrayList widths = new ArrayList();
		ArrayList heights = new ArrayList();
		ArrayList loadedUrls = new ArrayList();
		for (int j = 0; j < results.size(); j++) {
			Bitmap thumbnail = (Bitmap) ((HashMap) results
					.get(j)).get("bitmap");
			if (thumbnail != null) {
				bitmaps.add(thumbnail);
				loadedUrls.add(urls.get(j));
				widths.add(String.valueOf(((HashMap) results
						.get(j)).get("width")));
				heights.add(String.valueOf(((HashMap) results
						.get(j)).get("height")));
			}
		}

		LinearLayout snapshotRow = (LinearLayout) page.expandedView
				.findViewById(R.id.app_snapshot_inner);
		// Old thumbnails are removed first so a repeated result does not duplicate them.
		snapshotRow.removeAllViews();
		int shownCount = 0;
		for (int urlIndex = 0; urlIndex < results.size(); urlIndex++) {
			Bitmap bitmap = (Bitmap) ((HashMap) results.get(urlIndex))
					.get("bitmap");
			if (bitmap != null) {
				shownCount++;
				// Cache the snapshot on the SD card if it is not there yet.
				String sdCardPath = DeviceInfo.getSdCardPath();
				// Without an SD card path the thumbnail is still shown, only not cached.
				if (sdCardPath != null) {
					File cacheDir = new File((new StringBuilder(String
							.valueOf(sdCardPath))).append("pictemp/").toString());
					if (!cacheDir.exists())
						cacheDir.mkdirs();
					// urlIndex is the index among all URLs, not among the shown thumbnails, so the name
					// matches the one SnapshotLoaderTask looks for.
					File cacheFile = new File((sdCardPath + "pictemp/" + page.snapshotStamp + "_" + rowIndex + "_" + urlIndex + ".jpg"));
					if (!cacheFile.exists())
						try {
							page.saveIcon((new StringBuilder(String
									.valueOf(page.snapshotStamp)))
									.append("_").append(rowIndex).append("_").append(urlIndex).toString(), bitmap);
							Logger.debug("WTF", "save file " + cacheFile.getName());
						} catch (Exception exception) {
							exception.printStackTrace();
						}
				}
				ImageView thumbView = new ImageView(page.context);
				int paddedWidth = page.itemWidth + 6;
				int paddedHeight = page.itemWidth + 6;
				thumbView.setImageBitmap(bitmap);
				thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
				thumbView
						.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
								page.itemWidth,
								page.itemWidth));
				thumbView.setPadding(3, 0, 3, 0);
				// The child count before adding equals the number of thumbnails already shown,
				// which is this bitmap's index in loadedUrls; in the example above the bitmap from
				// result 2 gets position 1.
				int position = snapshotRow.getChildCount();
				thumbView
						.setOnClickListener(new SnapshotClickListener(this,
								position,
								rowIndex,
								loadedUrls,
								widths,
								heights));
				snapshotRow.addView(thumbView, snapshotRow.getChildCount());
			}
		}

		// The strip is hidden when no snapshot loaded.
		if (shownCount == 0)
			snapshotScroll.setVisibility(View.GONE);
		else
			snapshotScroll.setVisibility(View.VISIBLE);
		// The real content replaces the placeholder even when no snapshot loaded.
		page.expandedView
				.findViewById(R.id.app_info_content_real)
				.setVisibility(View.VISIBLE);
		page.expandedView.findViewById(R.id.app_info_content_fake)
				.setVisibility(View.GONE);
	}
}
