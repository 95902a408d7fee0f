/*
 * Feeds every touch on the web view to gestureDetector and returns false, so the view still
 * handles the touch normally.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener{

	WebTouchListener(VRFuzzySearchWebview webview) {
		super();
		this.webview = webview;
	}

	final VRFuzzySearchWebview webview;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		webview.gestureDetector.onTouchEvent(event);
		return false;
	}
}
