/*
 * Handles clicks on the three buttons of the download-path screen, telling them apart by comparing
 * the clicked view's id with each button's id. Save stores the activity's currentPath in
 * preferences and returns it to the caller with result code 20. Create folder opens a
 * CreateFolderDialog at currentPath. Cancel returns result code 21 with no data. Each branch logs
 * the click before acting.
 */
package com.bramedor.yy.menu;

import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramedor.yy.menu.dialog.CreateFolderDialog;
import com.bramedor.yy.stats.LogUploader;

/**
 * Click listener for the save, create folder and cancel buttons
 */
class ActionButtonClickListener implements View.OnClickListener {
	final MusicDownloadPathSelectActivity activity;
	
	ActionButtonClickListener(MusicDownloadPathSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == activity.saveButton.getId()) {
			LogUploader.recordClick(activity, "MusicDownloadPathSelectActivity", "save_folder_button", -1, "保存");
			activity.preferences.putString2("music_download_path", activity.currentPath);
			
			// The same key, music_download_path, is used both for the stored preference and for
			// the result extra.
			Intent intent = new Intent(); 
			intent.putExtra("music_download_path", activity.currentPath); 
			activity.setResult(20, intent);
			activity.finish();
		} else if (v.getId() == activity.createFolderButton.getId()) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			LogUploader.recordClick(activity, "MusicDownloadPathSelectActivity", "create_folder_button", -1, "新建文件夹");
			CreateFolderDialog dialog = new CreateFolderDialog(activity, activity.currentPath, activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The width is changed only after show(). For example, a 1080 px wide display gives
			// (int)(1080 * 0.95) = 1026 px.
			lp.width = (int)(display.getWidth() * 0.95);
			dialog.getWindow().setAttributes(lp);
		} else if (v.getId() == activity.cancelButton.getId()) {
			LogUploader.recordClick(activity, "MusicDownloadPathSelectActivity", "select_folder_cancel_button", -1, "取消");
			activity.setResult(21);
			activity.finish();
		}
	}
}
