/*
 * Handles a tap on a folder row by reading the path at that position from the activity's
 * folderPaths.
 */
package com.bramedor.yy.menu;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * ListView item click listener for folder items
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final MusicDownloadPathSelectActivity activity;

	FolderItemClickListener(MusicDownloadPathSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		File folder = new File((String) activity.folderPaths.get(position));
		// Only a directory becomes currentPath and is shown. Tapping a non-directory path does
		// nothing.
		if (folder.isDirectory()) {
			activity.currentPath = (String) activity.folderPaths.get(position);
			activity.showFolder(activity.currentPath);
		}
	}
}
