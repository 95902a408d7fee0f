/*
 * Handles touches on the "more" row at the end of the station-to-station list. A press shows the
 * pressed background. A release logs the click and opens TestHTML5WebView at the URL held in the
 * first train entry's value. Release and cancel both clear the background.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.ConfigDetail;

class MoreTouchListener implements View.OnTouchListener {
	final StationToStationAdapter adapter;
	
	MoreTouchListener(StationToStationAdapter adapter){
        this.adapter=adapter;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adapter.moreView.setBackgroundResource(
					R.drawable.question_structure_search_more_pressed);
			// Padding is reset after each background change because setting a background resource
			// applies the drawable's padding.
			adapter.moreView.setPadding(0, 0, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(adapter.context, "VRTrainStationToStationAdapter", "vr_train_search_more_info_imageview", -1, "查看更多");
			// The first entry is read because the adapter only builds this row when trainList is
			// non-empty.
			String moreUrl = ((ConfigDetail)adapter.trainList.get(0)).getValue();
			Intent intent = new Intent();
			intent.setClass(adapter.context, TestHTML5WebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL",moreUrl);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
			adapter.moreView.setBackgroundResource(0);
			adapter.moreView.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			adapter.moreView.setBackgroundResource(0);
			adapter.moreView.setPadding(0, 0, 0, 0);
			break;

		default:
			break;
		}
		return true;
	}
}
