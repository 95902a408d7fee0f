package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageSetHandler extends Handler {

	final AppDownloadPage page;

	ImageSetHandler(AppDownloadPage appdownloadpage) {
		super();
		page = appdownloadpage;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Only what == 1 is handled; any other message is ignored.
		switch (message.what) {
		default:
			return;
		case 1:
			break;
		}
		int i = message.arg1;
		Bitmap bitmap = (Bitmap) message.obj;
		if (page.defaultIconViews != null) {
			// arg1 indexes defaultIconViews at the same position as in page.appIcons.
			ImageView imageview = (ImageView) page.defaultIconViews.get(i);
			if (imageview != null)
				imageview.setImageBitmap(bitmap);
		}
	}
}
