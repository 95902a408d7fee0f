/*
 * For message what 1, swaps the bitmap on one of the owning page's buttons, on the thread of this
 * handler's Looper; any other what is ignored.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * VR模糊查询的图标翻转处理器
 */
class ImageSwitchHandler extends Handler {
	
	final VRFuzzySearchPage owner;

	ImageSwitchHandler( VRFuzzySearchPage page ) {
		owner = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The sender must put the button position under "index"; it selects both the view id
			// in buttonIds and the row in bitmaps.
			int i = msg.getData().getInt("index");
			ImageView imageView = (ImageView) owner.view.findViewById(owner.buttonIds[i]);
			// Index 0 shows column 0 of its row and every other index shows column 1, so index 2
			// shows bitmaps[2][1].
			if (i == 0) {
				imageView.setImageBitmap(owner.bitmaps[i][ 0 ]);
			}
			else {
				imageView.setImageBitmap(owner.bitmaps[i][ 1 ]);
			}
			break;
		default:
			break;
		}
	}
	
}
