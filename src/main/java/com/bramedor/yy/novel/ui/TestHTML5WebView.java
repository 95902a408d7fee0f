package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;

import java.util.Timer;

/**
 * Full-screen web page for map, route, shop, train and flight links: loads the "URL" extra in an
 * HTML5WebView ("front" marks the first page of the chain). While it is open, the user's position
 * is kept in the map site's cookie by PositionCookieSyncRunnable.
 */
public class TestHTML5WebView extends Activity {

	HTML5WebView webView;
	private Thread cookieThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HTML5ChromeClient reports page progress through the window's progress feature.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		webView = new HTML5WebView(this);
		setContentView(webView.getLayout());

		cookieThread = new Thread(new PositionCookieSyncRunnable(this, this));
		cookieThread.start();

		Bundle extras = getIntent().getExtras();
		String url = extras != null ? extras.getString("URL") : null;
		if (url != null)
			webView.loadUrl(url);
	}

	/**
	 * Back leaves full-screen video first, then walks back through the page history, then closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.inCustomView()) {
				webView.getWebChromeClient().onHideCustomView();
				return true;
			}
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cookieThread != null)
			cookieThread.interrupt();
		webView.getLayout().removeAllViews();
		// Destroyed once the zoom controls have timed out, so they do not outlive the window.
		final Timer destroyTimer = new Timer();
		destroyTimer.schedule(new WebViewDestroyTask(this) {
			@Override
			public void run() {
				super.run();
				destroyTimer.cancel();
			}
		}, ViewConfiguration.getZoomControlsTimeout());
	}
}
