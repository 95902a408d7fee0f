/*
 * Timer task that destroys the inner WebView held by the given TestHTML5WebView, if present.
 */
package com.bramedor.yy.novel.ui;

import java.util.TimerTask;

class WebViewDestroyTask extends TimerTask {

	final TestHTML5WebView webView;

	WebViewDestroyTask(TestHTML5WebView webView) {
		this.webView = webView;
	}

	@Override
	public void run() {
		if (webView.webView != null) {
			webView.webView.destroy();
		}
	}

}
