/*
 * On click, trims the page's search URL, stores the trimmed value back on the page and opens it in
 * the news web view. A null URL opens nothing, and launch errors are printed.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.util.WebViewLauncher;

class WebSearchClickListener implements View.OnClickListener {
	final WebSearchPage page;
	WebSearchClickListener(WebSearchPage page) {
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		
		if (page.searchUrl != null) {
			page.searchUrl = page.searchUrl.trim();
			try {
				WebViewLauncher.openNewsWebView(page.searchUrl, page.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
