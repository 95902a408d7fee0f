/*
 * Handles touches on a train row's order area. Press and release swap between the clicked and
 * normal backgrounds. A release also logs the click and opens TestHTML5WebView at the URL stored
 * in that train's extra field.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.ConfigDetail;

class OrderTouchListener2 implements View.OnTouchListener {
	final StationToStationAdapter adapter;
	
	OrderTouchListener2(StationToStationAdapter adapter){
        this.adapter=adapter;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundResource(R.drawable.main_voice_bg_click);
			v.setPadding(0, 0, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			// The tag is the zero-based train index set in StationToStationAdapter.getView, so
			// list row 1 maps to trainList index 0.
			int id = (Integer) v.getTag();
			v.setBackgroundResource(R.drawable.main_voice_bg_normal);
			v.setPadding(0, 0, 0, 0);
			LogUploader.recordClick(adapter.context, "VRTrainStationToStationAdapter", "train_order_linearlayout", -1, "订票");
			String orderUrl = ((ConfigDetail)adapter.trainList.get(id)).getExtra();
			Intent intent = new Intent();
			intent.setClass(adapter.context, TestHTML5WebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL",orderUrl);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundResource(R.drawable.main_voice_bg_normal);
			v.setPadding(0, 0, 0, 0);
			break;

		default:
			break;
		}
		return true;
	}
}
