/*
 * WebView that installs a WebViewAlertClient as its chrome client at construction and does not
 * handle touch input itself.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class AnimWebView extends WebView {

	private Context context;

	public AnimWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWebChromeClient(new WebViewAlertClient(this));
	}
	
	/**
	 * Clears the stored context reference.
	 */
	public void releaseContext() {
		this.context = null;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // Returning false without calling super means touches are never handled here, so taps and
		 // scrolls on page content go unprocessed by this view.
		 return false;
	}

}
