/*
 * Shows a pressed background and an overlay image on a VR button while a finger is down, and
 * clears both on lift or cancel.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramedor.res.R;

class VrButtonTouchListener implements android.view.View.OnTouchListener {
	final RelativeLayout layout;
	final ImageView view;
    VrButtonTouchListener(final Webview4KnowledgeActivity activity, final RelativeLayout layout, ImageView vrImage) {
        this.activity = activity;
        this.layout = layout;
        this.view = vrImage;
    }
    
    final Webview4KnowledgeActivity activity;
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setBackgroundResource(R.drawable.webview_onclick);
			view.setImageResource(R.drawable.vr_button_bg);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			layout.setBackgroundResource(0);
			view.setImageResource(0);
			break;
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returning false means the view's own onTouchEvent still runs for each event, so this
		// listener only adds the visual feedback.
		return false;
	}

}
