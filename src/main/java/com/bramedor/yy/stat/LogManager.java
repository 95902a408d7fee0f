package com.bramedor.yy.stat;

import android.content.Context;

import com.bramedor.yy.stats.LogUploader;

/** Music playback records, kept in the playback log that LogUploader.uploadLog(ctx, 2) sends. */
public class LogManager {

	/** One song played to its end: the page it was played from, "title-artist", its list position and duration. */
	public static void recordPlayback(Context context, String page, String title, int index, String duration) {
		LogUploader.recordPlayback(context, page, title, index, duration);
	}
}
