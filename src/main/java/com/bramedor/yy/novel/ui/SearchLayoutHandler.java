/*
 * Handler that, on any message, resizes the hosting MainActivity's fill area to fit the web view's
 * content and then hides the progress bar. The message contents are not read. The webview's
 * context must be a MainActivity, or the casts fail.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;

class SearchLayoutHandler extends Handler{

	SearchLayoutHandler(VRFuzzySearchWebview webview) {
		super();
		this.webview = webview;
	}

	final VRFuzzySearchWebview webview;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				((MainActivity)webview.context).getWindowManager().
				getDefaultDisplay().getWidth(),
				View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		webview.webView.measure(widthMeasureSpec,
				heightMeasureSpec);
		LayoutInflater inflater = LayoutInflater.from(webview.context);
		// A fresh copy of the fuzzy-search layout is inflated only to measure its title bar
		// height; it is never attached.
		View contentView = inflater
				.inflate(
						R.layout.vr_fuzzy_search,
						null);
		RelativeLayout titleLayout = (RelativeLayout)contentView.findViewById(R.id.fuzzy_search_title_layout);
		titleLayout.measure(widthMeasureSpec,heightMeasureSpec);
		((MainActivity)webview.context).adjustFillHeight(null, webview.webView.getMeasuredHeight() + titleLayout.getMeasuredHeight()+67, webview.initialized);
		// The height passed is web view + title + 67 px. initialized is reported once and then
		// cleared.
		webview.initialized = false;
		LinearLayout progress = (LinearLayout)webview.view.findViewById(R.id.fuzzy_search_progress);
		if(progress!=null)
			progress.setVisibility(View.GONE);
	}
}
