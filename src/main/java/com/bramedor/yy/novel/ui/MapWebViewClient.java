package com.bramedor.yy.novel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MapWebViewClient extends WebViewClient {

	final Webview4MapActivity activity;

	MapWebViewClient(Webview4MapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Map links stay in this same view.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
