/*
 * Handles the first gallery selection in BigPicActivity. It writes the selected index and picture
 * URL into the activity's shared fields and posts UI messages through its handler. It then swaps
 * in BigPicItemSelectListener for all later selections.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.AdapterView;

public class BigPicItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final BigPicActivity activity;

	public BigPicItemSelectedListener(BigPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		if (!activity.autoHideEnabled)
			activity.uiHandler.sendEmptyMessage(3);
		activity.autoHideEnabled = true;
		// Position wraps around the URL list, so position 7 with 5 URLs gives index 2.
		activity.loadCount = (position % activity.pictureUrlList.size());
		activity.picUrlInfo = (String) activity.pictureUrlList.get(activity.loadCount);
		activity.currentIndex = position;
		activity.doNothing();
		activity.showPoint(position);

		if (!activity.bottomBarShown) {
			activity.uiHandler.sendEmptyMessage(6);
			activity.bottomBarShown = true;
		}
		// The block above always leaves the flag true, so this always schedules message 4 after
		// 2600 ms.
		if (activity.bottomBarShown) {
			new DelayedMessageThread(activity, 2600L, 4, true)
					.start();
			activity.bottomBarShown = false;
		}

		activity.gallery
				.setOnItemSelectedListener(new BigPicItemSelectListener(
						activity));
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
