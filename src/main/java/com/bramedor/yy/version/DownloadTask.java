package com.bramedor.yy.version;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads service.updateUrl into service.filePath on its own thread and tells the service's
 * handler how it ended: what 2 done (DownloadHandler then checks the md5), 3 failed, 4 not enough
 * space; arg1 is the controlType. getStatus() is 0 while it runs, 1 after. The percent reached is
 * kept in UpdateService.currentState.
 */
class DownloadTask implements Runnable {

	final UpdateService service;
	int controlType;
	private int status = -1;
	private Thread thread;

	DownloadTask(UpdateService service) {
		this.service = service;
	}

	int getStatus() {
		return status;
	}

	Thread getThread() {
		return thread;
	}

	void start() {
		status = 0;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		int result = 3;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(service.updateUrl).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == 200) {
				long total = conn.getContentLength();
				File file = new File(service.filePath);
				if (total > 0 && file.getParentFile() != null && file.getParentFile().getUsableSpace() < total) {
					result = 4;
				} else {
					InputStream in = conn.getInputStream();
					service.outputStream = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						service.outputStream.write(buf, 0, n);
						done += n;
						if (total > 0) {
							UpdateService.currentState = (int) (done * 100 / total);
						}
					}
					in.close();
					service.outputStream.close();
					service.outputStream = null;
					result = 2;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		status = 1;
		service.handler.sendMessage(Message.obtain(service.handler, result, controlType, 0));
	}
}
