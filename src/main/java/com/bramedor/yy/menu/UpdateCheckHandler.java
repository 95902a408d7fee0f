/*
 * Handles the result of an update check that arrives as a VersionInfo in msg.obj, and updates the
 * version screen to match. The update button is re-enabled first in every case. A null result
 * shows a network error. Otherwise the info fields are copied into the activity, and what = 1
 * compares the version code with the running one. A newer version opens UpdateDialog; otherwise
 * showNotice decides whether a short no-update tip appears.
 */
package com.bramedor.yy.menu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bramedor.yy.version.VersionInfo;

class UpdateCheckHandler extends Handler {

	final MenuVersionAndUpdateActivity activity;
	final boolean showNotice;

	UpdateCheckHandler(MenuVersionAndUpdateActivity versionAndUpdateActivity, boolean showNotice) {
		activity = versionAndUpdateActivity;
		this.showNotice = showNotice;
	}

	/**
	 * 网络无法连接处理逻辑
	 */
	private void showNetworkError() {
		Toast.makeText(activity, "网络未连接，请检查您的网络设置后重试",
				Toast.LENGTH_SHORT).show();
		activity.progressBar.setVisibility(View.GONE);
		activity.updateButton.setText("检查更新");
	}

	/**
	 * 显示升级对话框
	 */
	private void showUpdateDialog() {
		// The dialog's version text is "V" plus activity.updateUrl, which handleMessage fills from
		// getVersionName.
		String size = "V" + activity.updateUrl;
		activity.updateChecker = new UpdateDialog(activity,
				activity, size, activity.updateDescription);
		activity.updateChecker.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.updateChecker.show();
		WindowManager.LayoutParams p = activity.updateChecker.getWindow().getAttributes();
		// As in the settings dialogs, the window is widened to 90% of the display after show().
		p.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		activity.updateChecker.getWindow().setAttributes(p);
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the null check, so a failed check also makes the button clickable again.
		activity.updateButton.setClickable(true);
		VersionInfo info = (VersionInfo) msg.obj;
		if (null == info) {
			// 网络无法连接
			showNetworkError();
		} else {
			activity.updateVersion = (info.getVersionCode().trim());
			activity.updateUrl = (info.getVersionName().trim());
			activity.updateDescription = (info.getContent().trim());
			activity.updateDate = (info.getUpdateUrl().trim());
			// Each value is trimmed; a null md5 stays null rather than being trimmed.
			activity.updateFileName = (info.getMd5() == null ? info.getMd5() : info
					.getMd5().trim());

			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// 网络未连接
				case 0:
					showNetworkError();
					break;
				// 检查更新
				case 1:
					activity.progressBar.setVisibility(View.GONE);
					activity.updateButton.setText("检查更新");
					// Falls back to 1 when the code does not parse, so "abc" gives 1 and a dialog
					// only if the current code is below 1.
					int newVersion = 1;
					try {
						newVersion = Integer.parseInt(activity.updateVersion);
					} catch (Exception e) {
					}

					if (newVersion > MenuVersionAndUpdateActivity.currentVersionCode) {
						// The newer code is stored before the dialog appears.
						activity.preferences.putInt2("known_new_version", newVersion);
						showUpdateDialog();
					} else if (showNotice) {
						activity.noUpdateLayout.setVisibility(View.VISIBLE);
						// The tip stays up for 2000 ms before HideTipRunnable hides it.
						postDelayed(new HideTipRunnable(this), 2000);
					}
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
