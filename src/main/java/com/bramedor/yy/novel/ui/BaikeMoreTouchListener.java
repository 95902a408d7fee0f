/*
 * Gives the owning card's more area a pressed look while it is touched and, on release, logs the
 * click and opens the owner's url in a web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class BaikeMoreTouchListener implements View.OnTouchListener {
	final BaikeView owner;

	BaikeMoreTouchListener(BaikeView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.moreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			// Clears any padding that the pressed drawable would apply to the view.
			owner.moreLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(owner.context, "vr_baike_layout","vr_baike_more_button", -1, null);
			if (owner.url != null) {
				owner.url = owner.url.trim();
				try {
					WebViewLauncher.openNewsWebView(owner.url,owner.context);
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
			owner.moreLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			owner.moreLayout.setBackgroundResource(0);
			break;
		}
		// Consuming every event, including down, keeps the rest of the gesture coming to this
		// listener.
		return true;
	}
}
