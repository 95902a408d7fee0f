/*
 * Retry action for the fuzzy-search web view: it restores the loading indicators, hides the error
 * layout and reloads the page.
 */
package com.bramedor.yy.novel.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(VRFuzzySearchWebview webview) {
		super();
		this.webview = webview;
	}

	final VRFuzzySearchWebview webview;
	@Override
	public void onClick(View view) {
		// Clearing pageLoaded lets WebPageClient.onPageFinished show the web view again and start
		// PageFinishedThread.
		webview.pageLoaded = false;
		ImageView image = (ImageView)webview.view.findViewById(R.id.fuzzy_search_webview_progress);
		if(image != null)
			image.setVisibility(View.VISIBLE);
		LinearLayout progress = (LinearLayout)webview.view.findViewById(R.id.fuzzy_search_progress);
		if(progress!=null)
			progress.setVisibility(View.VISIBLE);
		RelativeLayout errorLayout = (RelativeLayout)webview.view.findViewById(R.id.error_layout);
		if(errorLayout != null)
			errorLayout.setVisibility(View.GONE);
		if(webview.url!=null)
			webview.webView.loadUrl(webview.url);
		else{
			// Without a stored url, the search page is built from the current session keyword,
			// escaped with Uri.encode. The number after '#' is parsed by
			// WebPageClient.onPageFinished as a height in dp.
			String openHomeUrl = "http://search.example/web/yy.jsp?keyword=" + Uri.encode(SessionState.getInstance().response.getKeyword()) + "#221";
			webview.webView.loadUrl(openHomeUrl);
		}
	}

}
