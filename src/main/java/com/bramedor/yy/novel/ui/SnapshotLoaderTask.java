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

/**
 * Loads the snapshot URLs of one row in list order. It posts a single message holding one map per
 * URL, with null URLs and failures included, so positions match the URL list.
 */
class SnapshotLoaderTask extends TimerTask {

	final AppDownloadPage page;

	final List urls;

	final int rowIndex;

	SnapshotLoaderTask(AppDownloadPage appdownloadpage, List list, int i) {
		super();
		page = appdownloadpage;
		urls = list;
		rowIndex = i;
	}

	public void run() {
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < urls.size(); i++) {
			HashMap hashmap = new HashMap();
			String s = (String) urls.get(i);
			Bitmap bitmap;
			if (s != null)
				try {
					// Cached snapshots are kept under "pictemp/" on the SD card; otherwise they are downloaded.
					String s1 = DeviceInfo.getSdCardPath();
					if (s1 != null) {
						File file = new File((new StringBuilder(String
								.valueOf(s1))).append("pictemp/").toString());
						if (!file.exists())
							file.mkdirs();
						// The cache name is timestamp2_row_index.jpg, for example "T_2_0.jpg" for
						// the first URL of row 2. SnapshotDisplayHandler checks the same pattern
						// before saving, so both must change together.
						File file1 = new File((s1 + "pictemp/" + page.timestamp2 + "_" + rowIndex + "_" + i + ".jpg"));
						if (file1.exists()) {
							FileInputStream fileinputstream = new FileInputStream(file1);
							try {
								bitmap = BitmapFactory
										.decodeStream(fileinputstream);
							} finally {
								fileinputstream.close();
							}
							Logger.debug("WTF",
									"found file " + file1.getName());
						} else {
							URLConnection urlconnection = (new URL(s))
									.openConnection();
							// 4000 ms limits only the connect; the read during getContent() has no
							// timeout set here.
							urlconnection.setConnectTimeout(4000);
							InputStream inputstream = (InputStream) urlconnection
									.getContent();
							try {
								bitmap = BitmapFactory.decodeStream(inputstream);
							} finally {
								inputstream.close();
							}
							Logger.debug("WTF",
									(new StringBuilder("not found file ")).append(file1.getName())
											.toString());
						}
					} else {
						URLConnection urlconnection1 = (new URL(s))
								.openConnection();
						urlconnection1.setConnectTimeout(4000);
						InputStream inputstream1 = (InputStream) urlconnection1
								.getContent();
						try {
							bitmap = BitmapFactory.decodeStream(inputstream1);
						} finally {
							inputstream1.close();
						}
					}
					if (bitmap != null) {
						int k = bitmap.getWidth();
						int l = bitmap.getHeight();
						// Width and height are those of the source image before scaling, passed on
						// to the full-size viewer.
						hashmap.put("width", Integer.valueOf(k));
						hashmap.put("height", Integer.valueOf(l));
						// Scale the shorter side to itemWidth, then crop a centred square.
						float f;
						// Example: a 400x300 image with itemWidth 100 gives f = 100/300, about
						// 133x100 after scaling, then the crop starts at x = (133-100)/2 = 16.
						if (k > l)
							f = (float) page.itemWidth / (float) l;
						else
							f = (float) page.itemWidth / (float) k;
						Matrix matrix = new Matrix();
						matrix.postScale(f, f);
						Bitmap bitmap2 = Bitmap.createBitmap(bitmap,
								0,
								0,
								k,
								l,
								matrix,
								true);
						Bitmap bitmap1;
						if (k > l)
							bitmap1 = Bitmap.createBitmap(bitmap2,
									(bitmap2.getWidth() - page.itemWidth)
											/ 2,
											0,
											page.itemWidth,
											page.itemWidth);
						else
							bitmap1 = Bitmap.createBitmap(bitmap2,
									0,
									(bitmap2.getHeight() - page.itemWidth)
											/ 2,
											page.itemWidth,
											page.itemWidth);
						// Only the square crop survives, and both larger bitmaps are freed at
						// once unless one of them is the crop itself.
						if (bitmap2 != bitmap1)
							bitmap2.recycle();
						if (bitmap != bitmap1)
							bitmap.recycle();
						bitmap = bitmap1;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					bitmap = null;
				}
			else
				bitmap = null;
			// The entry is added even when the bitmap is null, so index i in the result list
			// always matches index i in urls.
			hashmap.put("bitmap", bitmap);
			arraylist.add(hashmap);
		}

		Message message = new Message();
		message.obj = arraylist;
		page.loadCancelFlag.sendMessage(message);
	}
}
