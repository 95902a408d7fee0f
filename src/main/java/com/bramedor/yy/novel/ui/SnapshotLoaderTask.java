/*
 * Timer task that fetches every snapshot URL of one row, reading a cached file named from
 * page.snapshotStamp, the row index and the URL index under the SD card path when it exists, and
 * otherwise downloading with a 4-second connect timeout. Each bitmap is cut to an itemWidth square
 * and stored in a map with its original width and height; all maps go in one message to
 * page.snapshotHandler, in the layout SnapshotDisplayHandler reads.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;

import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

class SnapshotLoaderTask extends TimerTask {

	final AppDownloadPage page;

	/**
	 * URLs of one row; their order decides the cache file names and the result order.
	 */
	final List urls;

	/**
	 * Row index, used in the cache file name.
	 */
	final int rowIndex;

	SnapshotLoaderTask(AppDownloadPage page, List urls, int rowIndex) {
		super();
		this.page = page;
		this.urls = urls;
		this.rowIndex = rowIndex;
	}

	public void run() {
		ArrayList results = new ArrayList();
		for (int i = 0; i < urls.size(); i++) {
			// A map is added for every URL, even a failed one, so results.get(i) always belongs to
			// urls.get(i).
			HashMap entry = new HashMap();
			String url = (String) urls.get(i);
			Bitmap bitmap;
			// A null URL gives a null bitmap without any I/O.
			if (url != null)
				try {
					// Cached snapshots are kept under "pictemp/" on the SD card; otherwise they are downloaded.
					String sdCardPath = DeviceInfo.getSdCardPath();
					if (sdCardPath != null) {
						File cacheDir = new File((new StringBuilder(String
								.valueOf(sdCardPath))).append("pictemp/").toString());
						if (!cacheDir.exists())
							cacheDir.mkdirs();
						File cacheFile = new File((sdCardPath + "pictemp/" + page.snapshotStamp + "_" + rowIndex + "_" + i + ".jpg"));
						// A cache hit skips the network; this task only reads the cache and never
						// writes it.
						if (cacheFile.exists()) {
							FileInputStream cacheStream = new FileInputStream(cacheFile);
							try {
								bitmap = BitmapFactory
										.decodeStream(cacheStream);
							} finally {
								cacheStream.close();
							}
							Logger.debug("WTF",
									"found file " + cacheFile.getName());
						} else {
							URLConnection connection = (new URL(url))
									.openConnection();
							// The 4000 ms limit covers connecting only; no read timeout is set
							// here.
							connection.setConnectTimeout(4000);
							InputStream downloadStream = (InputStream) connection
									.getContent();
							try {
								bitmap = BitmapFactory.decodeStream(downloadStream);
							} finally {
								downloadStream.close();
							}
							Logger.debug("WTF",
									(new StringBuilder("not found file ")).append(cacheFile.getName())
											.toString());
						}
					} else {
						URLConnection connection = (new URL(url))
								.openConnection();
						connection.setConnectTimeout(4000);
						InputStream downloadStream = (InputStream) connection
								.getContent();
						try {
							bitmap = BitmapFactory.decodeStream(downloadStream);
						} finally {
							downloadStream.close();
						}
					}
					// A stream that cannot be decoded gives null, which skips scaling and leaves
					// the map without width or height.
					if (bitmap != null) {
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						// Width and height are recorded before scaling, so they describe the
						// original image.
						entry.put("width", Integer.valueOf(width));
						entry.put("height", Integer.valueOf(height));
						// Scale the shorter side to itemWidth, then crop a centred square.
						float scale;
						// Example: a 400x300 image with itemWidth 100 gives scale = 100/300, about
						// 133x100 after scaling, then the crop starts at x = (133-100)/2 = 16.
						if (width > height)
							scale = (float) page.itemWidth / (float) height;
						else
							scale = (float) page.itemWidth / (float) width;
						Matrix matrix = new Matrix();
						matrix.postScale(scale, scale);
						Bitmap scaled = Bitmap.createBitmap(bitmap,
								0,
								0,
								width,
								height,
								matrix,
								true);
						Bitmap cropped;
						// Portrait and square images take the else branch and are cropped
						// vertically; e.g. 300x400 with itemWidth 100 scales by 1/3 to about
						// 100x133 and crops from y = 16.
						if (width > height)
							cropped = Bitmap.createBitmap(scaled,
									(scaled.getWidth() - page.itemWidth)
											/ 2,
											0,
											page.itemWidth,
											page.itemWidth);
						else
							cropped = Bitmap.createBitmap(scaled,
									0,
									(scaled.getHeight() - page.itemWidth)
											/ 2,
											page.itemWidth,
											page.itemWidth);
						// Only the square crop survives, and both larger bitmaps are freed at
						// once unless one of them is the crop itself.
						if (scaled != cropped)
							scaled.recycle();
						if (bitmap != cropped)
							bitmap.recycle();
						bitmap = cropped;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					// Any I/O or decode error leaves this entry with a null bitmap and the loop
					// goes on to the next URL.
					bitmap = null;
				}
			else
				bitmap = null;
			// The bitmap key is always present, possibly null; SnapshotDisplayHandler tests it for
			// null.
			entry.put("bitmap", bitmap);
			results.add(entry);
		}

		Message message = new Message();
		message.obj = results;
		// One message carries the whole row and is sent even when every bitmap is null; what stays
		// 0.
		page.snapshotHandler.sendMessage(message);
	}
}
