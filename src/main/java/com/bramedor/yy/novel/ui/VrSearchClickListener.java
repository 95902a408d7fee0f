/*
 * Logs a click on the search button, then opens the page's URL, trimmed, in the news web view; a
 * null URL only logs, and an opening failure prints its stack trace.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class VrSearchClickListener implements View.OnClickListener {

	final VrSearchPage page;

	VrSearchClickListener(VrSearchPage page) {
		this.page = page;
	}

	public void onClick(View view) {
		LogUploader.recordClick(page.context, "vr_search_layout",
				"vr_search_button", -1, null);
		if (page.url != null) {
			try {
				WebViewLauncher.openNewsWebView(page.url.trim(), page.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
