package com.evrovan.speech.utils;

import com.evrovan.speech.framework.MainProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the error log collected by AudioConfig to the speech server as a POST to
 * http://speech.evrovan.com/index.cgi?cmd=err_log&imei_no=..&v=.. (body: the log lines), and
 * empties the log once the server answers 200. Any failure keeps the log for the next try.
 */
public class CachedUploadTask implements Runnable {

	private final String logKey;
	private final MainProcess mainProcess;

	public CachedUploadTask(String logKey, MainProcess mainProcess) {
		this.logKey = logKey;
		this.mainProcess = mainProcess;
	}

	@Override
	public void run() {
		if (logKey == null) {
			return;
		}
		File file = new File(logKey);
		synchronized (AudioConfig.class) {
			if (!file.exists()) {
				return;
			}
			HttpURLConnection conn = null;
			try {
				byte[] log = readAll(file);
				URL url = new URL("http://speech.evrovan.com/index.cgi?cmd=err_log&imei_no="
						+ mainProcess.getImeiNo() + "&v=" + mainProcess.getApiVersion());
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				OutputStream out = conn.getOutputStream();
				out.write(log);
				out.close();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					file.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
