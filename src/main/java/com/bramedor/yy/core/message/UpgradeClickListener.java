/*
 * Positive-button handler of the forced-upgrade dialog: it logs the click, starts the update
 * through checkUpdate(true, true) and then shows a progress message for the download.
 */
package com.bramedor.yy.core.message;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.MainActivity;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	UpgradeClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//stats:upgrade click
		LogUploader.recordClick(activity, 
				"MainActivity", "force_download_pos", -1, null);
		//1. start download
		activity.checkUpdate(true, true);
		//2. show progress
		activity.showProgress("正在下载升级包...", false);
	}
}
