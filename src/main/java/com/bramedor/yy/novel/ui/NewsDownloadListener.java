package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file link in the news web view is handed to the system, which downloads or opens it.
 */
class NewsDownloadListener implements DownloadListener {

	final Webview4NewsActivity activity;

	NewsDownloadListener(Webview4NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
