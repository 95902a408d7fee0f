/*
 * A chrome client that treats JavaScript alerts as messages to Java. Each alert is logged and
 * confirmed without showing a dialog, and the message "end" hides the WebView.
 */
package com.bramedor.yy.ui.main;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bramedor.yy.util.Logger;

final class WebViewAlertClient extends WebChromeClient {
	final AnimWebView webView;

	WebViewAlertClient(AnimWebView mWebView) {
		webView = mWebView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Logger.debug("WebView", message);
		view.clearView();
		// Confirming lets the page's alert call return.
		result.confirm();
		// 页面的js通过alert把消息传给java，"end"表示结束
		if (message.equals("end")) {
			view.setVisibility(View.INVISIBLE);
		}
		return true;
	}

}
