/*
 * Downloads each news item's icon on a background thread and crops it to a 78 by 78 square. It
 * stores the result in the fragment's thumbnails map under the item index and posts a message with
 * code 10036 and that index to the fragment's handler. Items with no icon are skipped. Any
 * exception for one item is printed and the loop goes on to the next.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.bramedor.yy.util.FileHttpUtils;
import com.bramedor.yy.vr.model.LinkInfo;

import java.io.InputStream;

class ThumbnailLoader2 extends Thread {

	final NewsFragment fragment;

	ThumbnailLoader2(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		for (int index = 0; index < fragment.newsItems.size(); index++) {

			String iconUrl = ((LinkInfo) fragment.newsItems.get(index))
					.getIcon();
			if (iconUrl == null || iconUrl.equals("")) {
				continue;
			}
			try {
				InputStream is = FileHttpUtils.openUrlStream(iconUrl);
				// A failed decode gives null, so getWidth() below throws and the catch skips this
				// item.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// A bitmap with a zero side is stored uncropped, and its message is still posted.
				if (!(width <= 0 || height <= 0)) {
					// scale the shorter side to 78 px, then crop a 78x78 square
					Matrix matrix = new Matrix();
					float scale = 1f;
					// Worked example: a 200x100 image gets scale 78/100 = 0.78, becomes 156x78 and
					// is cropped from x = (156-78)/2 = 39, centred. A 100x300 image also gets
					// 0.78, becomes 78x234 and is cropped from y = (234-78)/5 = 31, nearer the top
					// than the centre.
					if (height > width) {
						scale = 78f / width;
					} else {
						scale = 78f / height;
					}
					matrix.postScale(scale, scale);
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0,
							width, height, matrix, false);
					Bitmap bitmap3 = null;
					if (width > height) {
						int offset = (int) ((width * scale - 78f) / 2);
						bitmap3 = Bitmap
								.createBitmap(bitmap2, offset, 0, 78, 78);
					} else {
						int offset = (int) ((height * scale - 78f) / 5);
						bitmap3 = Bitmap.createBitmap(bitmap2, 0, offset,
								78, 78);
					}
					fragment.thumbnails.put(index, bitmap3);
					// Intermediate bitmaps are recycled unless createBitmap returned the same
					// object as the final result.
					if (bitmap != bitmap3) bitmap.recycle();
					if (bitmap2 != bitmap3) bitmap2.recycle();
				}
				else{
					fragment.thumbnails.put(index, bitmap);
				}

				Message msg = fragment.handler.obtainMessage();
				msg.what = 10036;
				msg.arg1 = index;
				fragment.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
