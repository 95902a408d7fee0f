/*
 * On click, logs the tap and then opens the page's stored query, trimmed, in the news web view. A
 * null query opens nothing, and launch exceptions are printed.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class NewsSearchClickListener implements View.OnClickListener {
	final NewsSearchPage page;
	NewsSearchClickListener(NewsSearchPage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(page.context, "vr_search_layout", "vr_search_button", -1, null);
		String query = page.query;
		if (query != null) {
			String trimmed = query.trim();
			try {
				WebViewLauncher.openNewsWebView(trimmed, page.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
