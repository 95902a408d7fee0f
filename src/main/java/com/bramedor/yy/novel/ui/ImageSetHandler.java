/*
 * Puts a downloaded icon on the page: a message with what 1 sets the bitmap in obj on the view at
 * index arg1 of defaultIconViews, and any other message is ignored.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageSetHandler extends Handler {

	final AppDownloadPage page;

	ImageSetHandler(AppDownloadPage page) {
		super();
		this.page = page;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			return;
		case 1:
			break;
		}
		int position = message.arg1;
		Bitmap bitmap = (Bitmap) message.obj;
		// A null list or a null entry at that index drops the bitmap.
		if (page.defaultIconViews != null) {
			ImageView iconView = (ImageView) page.defaultIconViews.get(position);
			if (iconView != null)
				iconView.setImageBitmap(bitmap);
		}
	}
}
