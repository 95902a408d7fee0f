/*
 * Logs a click on a train-number item, then opens TestHTML5WebView at the item's default-value
 * URL. A null or blank URL returns after logging, so nothing opens.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class TrainNumberClickListener implements View.OnClickListener {
    
	final TrainNumberDetailView view;

	TrainNumberClickListener(TrainNumberDetailView pview) {
		view = pview;
	}

	public void onClick(View v) {
		LogUploader.recordClick(view.context, "VRTrainNumberItem", "vr_train_trainnumber_layout",
			-1, "列车号查询");
	String url = view.trainInfo.getDefaultValue();
	if (url == null || "".equals(url.trim()))
	{
		return;
	}
	Intent intent = new Intent();
	intent.setClass(view.context, TestHTML5WebView.class);
	Bundle bundle = new Bundle();
	bundle.putString("URL",url);
	intent.putExtras(bundle);
	view.context.startActivity(intent);
	}
}
