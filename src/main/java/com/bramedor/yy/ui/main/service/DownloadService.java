package com.bramedor.yy.ui.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bramedor.yy.ui.main.MusicDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the song downloads (one MusicDownloader per song) that the play service queues through
 * the IDownloadService binder.
 */
public class DownloadService extends Service {
	List<MusicDownloader> tasks = new ArrayList<MusicDownloader>();
	int currentIndex = -1;
	private final IBinder binder = new DownloadServiceImpl(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** value (a fraction) as a percentage of scale rounded to two decimals, e.g. 0.12345 -> 12.35. */
	float toPercent(float value, int scale) {
		return Math.round(value * scale * 100) / 100f;
	}
}
