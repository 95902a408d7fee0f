package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen holder for a page's full-screen video in Webview4KnowledgeActivity; it takes
 * every touch so the page below gets none.
 */
class CustomViewContainer extends FrameLayout {

	CustomViewContainer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
