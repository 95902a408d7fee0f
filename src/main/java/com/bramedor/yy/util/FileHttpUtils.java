package com.bramedor.yy.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetching URLs and writing what comes back to files. */
public class FileHttpUtils {

	/** Folder under the SD card where saved pictures go. */
	public static final String PICTURE_DIR = "acme/yy/picture/";

	public static InputStream openUrlStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn.getInputStream();
	}

	/** The whole body at url, or null when it cannot be fetched. */
	public static byte[] downloadBytes(String url) {
		InputStream in = null;
		try {
			in = openUrlStream(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Saves bitmap as a JPEG named name in the picture folder. Returns 1 when saved, 0 when a
	 * picture of that name is there already, -1 when it cannot be written.
	 */
	public static int saveBitmap(Bitmap bitmap, String name) {
		File dir = new File(DeviceInfo.getSdCardPath() + PICTURE_DIR);
		File file = new File(dir, name);
		if (file.exists()) {
			return 0;
		}
		if (bitmap == null) {
			return -1;
		}
		dir.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? 1 : -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			closeQuietly(out);
		}
	}

	/** Copies in to the file at path and closes both. Returns false when it fails. */
	public static boolean writeStreamToFile(String path, InputStream in) {
		OutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			copy(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	public static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
