/*
 * Chrome client whose overrides ignore custom-view requests and page titles; progress changes
 * still go to the default WebChromeClient handling.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeCallback extends WebChromeClient {

	WebChromeCallback(VRFuzzySearchWebview webview) {
		super();
		this.webview = webview;
	}

	final VRFuzzySearchWebview webview;
	
	@Override
	public void onHideCustomView() {
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	}
}
