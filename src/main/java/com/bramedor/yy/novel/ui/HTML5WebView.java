package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Web view with room for HTML5 full-screen video: it sits in a FrameLayout (getLayout()) beside
 * fullscreenContent, where HTML5ChromeClient puts a page's custom view while the web view hides.
 */
public class HTML5WebView extends WebView {

	Context context;
	View customView;
	FrameLayout fullscreenContent;
	WebChromeClient.CustomViewCallback customViewCallback;
	private FrameLayout layout;

	public HTML5WebView(Context context) {
		super(context);
		this.context = context;
		ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout = new FrameLayout(context);
		fullscreenContent = new FrameLayout(context);
		fullscreenContent.setVisibility(View.GONE);
		layout.addView(this, full);
		layout.addView(fullscreenContent, full);

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		setWebChromeClient(new HTML5ChromeClient(this));
		setWebViewClient(new HTML5WebViewClient(this));
	}

	/** The view to put on screen: this web view and the full-screen area above it. */
	public FrameLayout getLayout() {
		return layout;
	}

	public boolean inCustomView() {
		return customView != null;
	}
}
