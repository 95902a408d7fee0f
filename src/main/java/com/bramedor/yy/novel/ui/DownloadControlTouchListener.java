/*
 * Posts every touch on the control button to the page's handler as a DownloadControlActionRunnable
 * and returns true. Because the button consumes all its touch events, its own click handling never
 * runs.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class DownloadControlTouchListener implements View.OnTouchListener {
	final DownloadItemPage page;
	DownloadControlTouchListener(DownloadItemPage page) {
		this.page = page;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageButton button = (ImageButton) v;
		page.handler.post(new DownloadControlActionRunnable(this, event, button));
		return true;
	}
}
