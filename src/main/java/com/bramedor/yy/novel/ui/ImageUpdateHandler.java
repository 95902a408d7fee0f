/*
 * Applies icons posted as messages to image views held in the owning list view's iconViews map.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Handles updating app icon views.
 *
 */
class ImageUpdateHandler extends Handler{
	final OpenAppListView owner;

	ImageUpdateHandler(OpenAppListView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		// Only what 1 is handled: arg1 keys iconViews, obj is the Drawable, and unknown keys are
		// ignored.
		switch(msg.what){
		case 1:
			int id = msg.arg1;
			Drawable icon = (Drawable)msg.obj;
			if(owner.iconViews != null){
				ImageView view = (ImageView) owner.iconViews.get(id);
				if(view != null){
					view.setImageDrawable(icon);
				}
			}
			break;
		}
	}
}
