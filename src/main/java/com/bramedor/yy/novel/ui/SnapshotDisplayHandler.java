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

	SnapshotDisplayHandler(AppDownloadPage appdownloadpage) {
		super();
		page = appdownloadpage;
		skipNext = false;
	}

	public boolean skipNext;

	public void handleMessage(Message message) {
		// skipNext drops exactly one result and then resets. Results that arrive with no expanded
		// row are dropped as well.
		if (skipNext || page.expandedView == null) {
			skipNext = false;
			return;
		}
		page.detailPending = false;
		
		ArrayList arraylist = (ArrayList) message.obj;
		HorizontalScrollView horizontalscrollview = (HorizontalScrollView) page.expandedView
				.findViewById(R.id.app_snapshot);
		// i is the row index used in cache names and logged by the click listener.
		int i = ((Integer) page.expandedView.getTag()).intValue();
		Object aobj[] = (Object[]) page.expandedView
				.findViewById(R.id.app_info_header)
				.getTag();
		// aobj[1] must be index-aligned with the loader results, because list.get(j) is read with
		// the same j.
		List list = (List) aobj[1];
		ArrayList arraylist1 = new ArrayList();
		ArrayList arraylist2 = new ArrayList();
		ArrayList arraylist3 = new ArrayList();
		ArrayList arraylist4 = new ArrayList();
		// Only decoded snapshots are collected, so the URL, width and height lists stay aligned
		// with each other and with the thumbnails in display order.
		for (int j = 0; j < arraylist.size(); j++) {
			Bitmap bitmap1 = (Bitmap) ((HashMap) arraylist
					.get(j)).get("bitmap");
			if (bitmap1 != null) {
				arraylist1.add(bitmap1);
				arraylist4.add(list.get(j));
				arraylist2.add(String.valueOf(((HashMap) arraylist
						.get(j)).get("width")));
				arraylist3.add(String.valueOf(((HashMap) arraylist
						.get(j)).get("height")));
			}
		}

		LinearLayout linearlayout = (LinearLayout) page.expandedView
				.findViewById(R.id.app_snapshot_inner);
		linearlayout.removeAllViews();
		int k = 0;
		for (int l = 0; l < arraylist.size(); l++) {
			Bitmap bitmap = (Bitmap) ((HashMap) arraylist.get(l))
					.get("bitmap");
			if (bitmap != null) {
				k++;
				// Cache the snapshot on the SD card if it is not there yet.
				String s = DeviceInfo.getSdCardPath();
				if (s != null) {
					File file = new File((new StringBuilder(String
							.valueOf(s))).append("pictemp/").toString());
					if (!file.exists())
						file.mkdirs();
					// l is the index among all URLs, not among the shown thumbnails, so the name
					// matches the one SnapshotLoaderTask looks for.
					File file1 = new File((s + "pictemp/" + page.timestamp2 + "_" + i + "_" + l + ".jpg"));
					if (!file1.exists())
						try {
							page.saveIcon((new StringBuilder(String
									.valueOf(page.timestamp2)))
									.append("_").append(i).append("_").append(l).toString(), bitmap);
							Logger.debug("WTF", "save file " + file1.getName());
						} catch (Exception exception) {
							exception.printStackTrace();
						}
				}
				ImageView imageview = new ImageView(page.context);
				int i1 = page.itemWidth + 6;
				int j1 = page.itemWidth + 6;
				imageview.setImageBitmap(bitmap);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview
						.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
								page.itemWidth,
								page.itemWidth));
				imageview.setPadding(3, 0, 3, 0);
				// The child count before adding equals this thumbnail's index in the filtered
				// lists, which skip failed images.
				int k1 = linearlayout.getChildCount();
				imageview
						.setOnClickListener(new SnapshotClickListener(this,
								k1,
								i,
								arraylist4,
								arraylist2,
								arraylist3));
				linearlayout.addView(imageview, linearlayout.getChildCount());
			}
		}

		// The strip is hidden when no snapshot decoded; the real content replaces the placeholder
		// either way.
		if (k == 0)
			horizontalscrollview.setVisibility(View.GONE);
		else
			horizontalscrollview.setVisibility(View.VISIBLE);
		page.expandedView
				.findViewById(R.id.app_info_content_real)
				.setVisibility(View.VISIBLE);
		page.expandedView.findViewById(R.id.app_info_content_fake)
				.setVisibility(View.GONE);
	}
}
