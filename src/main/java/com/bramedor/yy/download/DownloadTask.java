package com.bramedor.yy.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

/**
 * Fetches one file, continuing after the bytes already on disc, and tells its observers (the
 * download row) how far it got.
 */
public class DownloadTask extends Observable implements Runnable {

	private final DownloadInfo info;
	/** Bytes fetched in the current run, on top of info.baseBytes. */
	public long offset;
	private long startTime;
	private volatile boolean paused;

	public DownloadTask(DownloadInfo info) {
		this.info = info;
	}

	public DownloadInfo getInfo() {
		return info;
	}

	/** Speed of the current run in KB/s. */
	public double getSpeed() {
		long ms = System.currentTimeMillis() - startTime;
		return ms <= 0 ? 0 : offset / 1024d / (ms / 1000d);
	}

	/** Percent done, 0 to 100. */
	public double getProgress() {
		return info.totalBytes <= 0 ? 0 : (info.baseBytes + offset) * 100d / info.totalBytes;
	}

	public void pause() {
		paused = true;
	}

	@Override
	public void run() {
		paused = false;
		File file = new File(info.filePath);
		info.baseBytes = file.exists() ? file.length() : 0;
		offset = 0;
		startTime = System.currentTimeMillis();
		info.status = 192;
		changed();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(info.url).openConnection();
			if (info.baseBytes > 0) {
				conn.setRequestProperty("Range", "bytes=" + info.baseBytes + "-");
			}
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) {
				info.status = code >= 400 && code < 600 ? code : 500;
				changed();
				return;
			}
			if (code == 200) {
				info.baseBytes = 0;
			}
			info.totalBytes = info.baseBytes + Math.max(conn.getContentLength(), 0);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, code == 206)) {
				byte[] buffer = new byte[8192];
				int n;
				long lastNotice = 0;
				while (!paused && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					offset += n;
					if (System.currentTimeMillis() - lastNotice > 300) {
						lastNotice = System.currentTimeMillis();
						changed();
					}
				}
			}
			info.status = paused ? 193 : 200;
		} catch (IOException e) {
			e.printStackTrace();
			info.status = 195;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		changed();
	}

	private void changed() {
		setChanged();
		notifyObservers(info);
	}
}
