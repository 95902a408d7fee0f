package com.bramedor.yy.menu;

import android.view.View;

/**
 * Click listener that shows the folder at the parent path
 */
class PathRefreshClickListener implements View.OnClickListener {
	final MusicDownloadPathSelectActivity activity;
	
	PathRefreshClickListener(MusicDownloadPathSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// currentPath must take parentPath before showFolder reads it; the order of these two
		// lines matters.
		activity.currentPath = activity.parentPath;
		activity.showFolder(activity.currentPath);
	}
}
