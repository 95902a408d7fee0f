/*
 * Runs an endless loop that writes a "mypos" cookie every minute through the WebView
 * CookieManager. The cookie value joins the session's query, title and answer with commas, and
 * each write is flushed with CookieSyncManager.sync. Rounds where any of the three values is null
 * skip the write but still sleep.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bramedor.yy.core.SessionState;

class PositionCookieSyncRunnable implements Runnable {

	final TestHTML5WebView webView;

	private Context context;

	public PositionCookieSyncRunnable(TestHTML5WebView webView, Context context) {
		this.webView = webView;
		this.context = context;
	}

	@Override
	public void run() {

		while (true) {
			String query = SessionState.getInstance().getQuery();
			String city = SessionState.getInstance().getTitle();
			String location = SessionState.getInstance().getAnswer();

			if (query != null && city != null && location != null) {

				String cookieValue = "mypos=" + query + "," + city + ","
						+ location + "; domain=.map.evrovan.com";

				CookieSyncManager.createInstance(context);

				CookieManager.getInstance().setCookie("map.evrovan.com",
						cookieValue);

				CookieSyncManager.getInstance().sync();
			}

			try {
				// Interrupting the thread during this sleep is the only way the loop ends.
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
