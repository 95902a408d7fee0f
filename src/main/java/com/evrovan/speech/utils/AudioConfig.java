package com.evrovan.speech.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The network/audio error log. initialize() sets it up once per process in the directory the
 * engine is given (netErrFileDir): the log file is <dir>/<package>_audio_err.log and its path is the
 * logKey. When the directory is missing or not writable, instance stays null and logging is off.
 * CachedUploadTask sends the collected lines to the speech server.
 */
public class AudioConfig {

	public static AudioConfig instance = null;

	public static String logKey = null;

	private final File logFile;

	private AudioConfig(File logFile) {
		this.logFile = logFile;
	}

	public static synchronized void initialize(String dir, String pkg) {
		if (instance != null || dir == null) {
			return;
		}
		File folder = new File(dir);
		if (!folder.isDirectory() || !folder.canWrite()) {
			return;
		}
		File file = new File(folder, pkg + "_audio_err.log");
		instance = new AudioConfig(file);
		logKey = file.getAbsolutePath();
	}

	/**
	 * Bytes of log waiting to be uploaded under logKey; 0 when there is none.
	 */
	public static long getAvailableSpace(String logKey) {
		if (instance == null || logKey == null) {
			return 0L;
		}
		File file = new File(logKey);
		return file.exists() ? file.length() : 0L;
	}

	public static void logEvent(String logKey, int code, String imei, String startTime, int seq, String detail) {
		if (instance == null || logKey == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.US).format(new Date());
		String line = time + "\t" + code + "\t" + imei + "\t" + startTime + "\t" + seq + "\t" + detail + "\n";
		synchronized (AudioConfig.class) {
			FileWriter writer = null;
			try {
				writer = new FileWriter(logKey, true);
				writer.write(line);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static void logEvent(String logKey, int code, String imei, String startTime, int seq, Exception e) {
		logEvent(logKey, code, imei, startTime, seq, String.valueOf(e));
	}
}
