/*
 * Opens the "URL" intent extra in a WebView with JavaScript, plugins, wide viewport, overview mode
 * and zoom enabled. Its chrome client, page client and download listener are each given this
 * activity.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

public class Webview4MapActivity extends Activity {

	Intent intent;
	Bundle extras;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Window features can only be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// 从intent中取出参数
		intent = getIntent();
		extras = intent.getExtras();

		// 取出要打开的网址
		String url = extras.getString("URL");

		// A non-null hint text from the shared session response clears the window title; a null
		// hint leaves the default title in place.
		String title = SessionState.getInstance().response.getHintText();
		if (title != null) {
			setTitle("");

		}

		setContentView(R.layout.webview4map);

		webviewLayout = (LinearLayout) findViewById(R.id.webview_linearlayout);
		WebView webView = (WebView) findViewById(R.id.webview_map);

		// loadUrl sits inside the same try, so an exception in any earlier setting is printed and
		// the page is never loaded.
		try {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setNeedInitialFocus(false);

			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setSupportZoom(true);

			// 不显示水平滚动条
			webView.setHorizontalScrollBarEnabled(false);
			// 显示垂直滚动条
			webView.setVerticalScrollBarEnabled(true);
			// 滚动条在WebView内侧显示
			webView.setVerticalScrollbarOverlay(true);

			webView.setWebChromeClient(new MapWebChromeClient(this));
			webView.setWebViewClient(new MapWebViewClient(this));

			// 此处添加文件下载功能
			webView.setDownloadListener(new MapDownloadListener(this));

			// 加载参数网页地址
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LinearLayout webviewLayout;
	String url = "";

}
