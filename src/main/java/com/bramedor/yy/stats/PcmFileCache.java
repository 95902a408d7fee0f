package com.bramedor.yy.stats;

import android.content.Context;

import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * The recordings the recognizer keeps under <sd>/sogou/yy/pcm/. Files seen at refreshPcmFileList
 * count as handled; uploadVoice sends the newest recording made since, with the text it was
 * recognized as, to the speech server; clearPcmFiles deletes them all.
 */
public class PcmFileCache {

	private static final Set<String> known = new HashSet<String>();

	static File pcmDir() {
		return new File(DeviceInfo.getSdCardPath() + "/sogou/yy/pcm/");
	}

	public static synchronized void refreshPcmFileList(Context context) {
		known.clear();
		File[] files = pcmDir().listFiles();
		if (files != null) {
			for (File f : files) {
				known.add(f.getName());
			}
		}
	}

	/** The newest .pcm file not yet handled, or null. */
	static synchronized File takeNewest() {
		File newest = null;
		File[] files = pcmDir().listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().endsWith(".pcm") && !known.contains(f.getName())
						&& (newest == null || f.lastModified() > newest.lastModified())) {
					newest = f;
				}
			}
		}
		if (newest != null) {
			known.add(newest.getName());
		}
		return newest;
	}

	public static void uploadVoice(final Context context, final String text, final String engine) {
		final File pcm = takeNewest();
		if (pcm == null || NetworkUtils.getNetworkType2(context) == 0) {
			return;
		}
		new Thread("pcm-upload") {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL("http://speech.evrovan.com/index.cgi?cmd=voice_log&imei_no="
							+ InstallationId.getInstallationId(context)
							+ "&engine=" + URLEncoder.encode(engine == null ? "" : engine, "UTF-8")
							+ "&text=" + URLEncoder.encode(text == null ? "" : text, "UTF-8"));
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					OutputStream out = conn.getOutputStream();
					InputStream in = new FileInputStream(pcm);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.close();
					conn.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	public static synchronized void clearPcmFiles() {
		File[] files = pcmDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		known.clear();
	}
}
