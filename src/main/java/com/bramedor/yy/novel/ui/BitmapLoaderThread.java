/*
 * Background thread that downloads each URL in page.appIcons, decodes it and posts the bitmap to
 * page.iconLoader with what 1, arg1 the list index and obj the bitmap, the message form
 * ImageSetHandler applies. Null URLs and failed downloads or decodes send nothing.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

class BitmapLoaderThread extends Thread {

	final AppDownloadPage page;

	BitmapLoaderThread(AppDownloadPage appdownloadpage) {
		super();
		page = appdownloadpage;
	}

	public void run() {
		super.run();
		int i = page.appIcons.size();
		for (int j = 0; j < i; j++) {
			Bitmap bitmap;
			Message message;
			String s = (String) page.appIcons.get(j);
			if (s != null) {
				InputStream in = null;
				try {
					in = (InputStream) (new URL(s)).getContent();
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception exception) {
					exception.printStackTrace();
					bitmap = null;
				} finally {
					// The stream is closed whether decoding succeeded or failed.
					if (in != null)
						try {
							in.close();
						} catch (Exception closeException) {
							closeException.printStackTrace();
						}
				}
			} else
				bitmap = null;
			if (bitmap != null) {
				message = page.iconLoader.obtainMessage();
				message.what = 1;
				// arg1 keeps the list index, so a failed icon leaves a gap instead of shifting
				// later icons into the wrong views.
				message.arg1 = j;
				message.obj = bitmap;
				page.iconLoader.sendMessage(message);
			}
		}
	}
}
