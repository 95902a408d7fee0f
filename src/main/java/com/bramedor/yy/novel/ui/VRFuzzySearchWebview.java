package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Map;

/**
 * Card that shows a search or answer page (codes 8015, 8888 and the search tab of
 * VRFuzzySearchPage) inside the chat list. WebPageClient decides where tapped links go and
 * resizes the view; ReloadClickListener on the error layout loads the page again.
 */
public class VRFuzzySearchWebview extends BaseItem {

	public static int layoutId = R.layout.vr_fuzzy_search_webview;

	/** The page to show; when null, ReloadClickListener's home search page is loaded. */
	String url;
	WebView webView;
	/** True until SearchLayoutHandler has first resized the fill area. */
	boolean initialized = true;
	/** Set by the page's script bridge; WebPageClient hands map links to the map app only then. */
	boolean jsReady = false;
	/** Set when a load has finished or failed; ReloadClickListener clears it. */
	boolean pageLoaded = false;
	/** Height in dp taken from the last finished URL's "#" fragment. */
	int retryCount = 0;
	GestureDetector gestureDetector;
	Handler handler;

	public VRFuzzySearchWebview(Context context, Map params, String url) {
		super(context, params);
		type = layoutId;
		this.url = url;
	}

	@Override
	public void bind() {
		handler = new SearchLayoutHandler(this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		webView = (WebView) view.findViewById(R.id.fuzzy_search_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebChromeCallback(this));
		webView.setOnTouchListener(new WebTouchListener(this));
		View errorLayout = view.findViewById(R.id.error_layout);
		if (errorLayout != null)
			errorLayout.setOnClickListener(new ReloadClickListener(this));
		// The first load goes the same way as a reload from the error layout.
		new ReloadClickListener(this).onClick(errorLayout);
	}
}
