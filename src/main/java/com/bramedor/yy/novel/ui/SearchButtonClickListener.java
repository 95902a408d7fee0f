/*
 * Logs a click on the search button and opens the map through its SearchFragment.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchFragment searchFragment;

	SearchButtonClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		// The click is recorded before openMap(), so it is logged even when the map does not open.
		LogUploader.recordClick(searchFragment.context, "vr_search_layout", "vr_search_button", -1, null);
		searchFragment.openMap();
	}

}
