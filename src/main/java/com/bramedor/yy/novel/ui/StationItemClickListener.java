/*
 * Opens the web page for a tapped station item. It takes the tapped view's parent id as an index
 * into the page's `items`, logs that item's label, and starts TestHTML5WebView with the item's
 * default value under the "URL" extra.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.ConfigDetail;

class StationItemClickListener implements View.OnClickListener {
	final TrainStationToStationPage fragment;
	StationItemClickListener(TrainStationToStationPage mTrainStationToStationPage) {
		this.fragment = mTrainStationToStationPage;
	}

	public void onClick(View v) {
		try{
			View parentView = (View)v.getParent();
			// The parent's id is used as a list position. Rows without an id (-1) do nothing.
			int index=parentView.getId();
			if (index!=-1) {
				// `items.get(id)` runs twice, once for the label and once for the URL. Both must
				// return a ConfigDetail.
				LogUploader.recordClick(fragment.context, "VRTrainStationToStationItem", "linear_layout_for_listview", parentView.getId(), ((ConfigDetail) this.fragment.items.get(parentView.getId())).getLabel());
				String url = ((ConfigDetail) this.fragment.items.get(parentView.getId())).getDefaultValue();
				
				final Intent intent = new Intent();
				intent.setClass(this.fragment.context, TestHTML5WebView.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("URL", url);
				intent.putExtras(bundle1);
				fragment.context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
