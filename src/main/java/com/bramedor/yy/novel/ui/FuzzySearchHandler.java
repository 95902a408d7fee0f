package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Handler of VRFuzzySearchPage: ImageLoadThread sends what 1 with the int "index" of the tab whose
 * bitmaps it built, and that tab's button gets its image (the selected one for the shown tab).
 */
class FuzzySearchHandler extends Handler {

	final VRFuzzySearchPage page;

	FuzzySearchHandler(VRFuzzySearchPage page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			int index = msg.getData().getInt("index");
			ImageView[] buttons = {page.button1, page.button2, page.button3};
			if (index >= 0 && index < buttons.length && buttons[index] != null) {
				Bitmap bitmap = page.bitmaps[index][index == page.selectedIndex ? 0 : 1];
				if (bitmap != null)
					buttons[index].setImageBitmap(bitmap);
			}
		}
		super.handleMessage(msg);
	}
}
