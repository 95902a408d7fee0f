package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file link in the map web view is handed to the system, which downloads or opens it.
 */
class MapDownloadListener implements DownloadListener {

	final Webview4MapActivity activity;

	MapDownloadListener(Webview4MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
