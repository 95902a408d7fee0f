/*
 * Loads each requested URL in the same WebView and reports it handled, so link navigation stays
 * inside this view.
 */
package com.bramedor.yy.novel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HTML5WebViewClient extends WebViewClient {
	
	final HTML5WebView webView;

	HTML5WebViewClient(HTML5WebView webView) {
		this.webView = webView;
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
