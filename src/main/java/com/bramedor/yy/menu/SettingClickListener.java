/*
 * A single click handler serves the settings rows and dispatches on the clicked view's id. The
 * nickname and riding-preference rows open dialogs, each given the shared preferences and the
 * TextView to update, and sized to 90% of the display width. The other rows start activities or
 * hand off to the activity. Most branches log the click through LogUploader first.
 */
package com.bramedor.yy.menu;

import android.content.Intent;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramedor.res.R;
import com.bramedor.yy.contact.RelationSettingActivity;
import com.bramedor.yy.menu.dialog.NickNameDialog;
import com.bramedor.yy.menu.dialog.RidingPreferenceDialog;
import com.bramedor.yy.stats.LogUploader;

class SettingClickListener implements View.OnClickListener {

	final MenuSettingActivity activity;

	SettingClickListener(MenuSettingActivity menuSettingActivity) {
		activity = menuSettingActivity;
	}

	@Override
	public void onClick(View v) {
		// The display is fetched on every click; only the two dialog branches use it, to set the
		// width.
		Display display = activity.getWindowManager().getDefaultDisplay();

		// 昵称设置
		if (v.getId() == activity.nicknameLayout.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity", "menu_nickname_relativelayout", -1, "您的称呼");
			NickNameDialog dialog = new NickNameDialog(activity, activity.preferences,
					activity.nicknameTextView);
			// requestWindowFeature has to come before show(), because Android rejects feature
			// requests once the dialog's content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			// The width is set after show(), once the window exists; for example, a 720 px display
			// gives int(720 × 0.9) = 648 px.
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = (int) (display.getWidth() * 0.9f);
			dialog.getWindow().setAttributes(p);
		}
		// 乘车偏好设置
		else if (v.getId() == activity.mapPersonalPreferenceLayout.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity", "menu_map_personal_preference_relativelayout",
					-1, "乘车偏好");
			RidingPreferenceDialog dialog = new RidingPreferenceDialog(activity,
					activity.preferences, activity.ridingPreferenceTextView);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = (int) (display.getWidth() * 0.9f);
			dialog.getWindow().setAttributes(p);
		}
		// 设置默认下载路径
		else if (v.getId() == activity.defaultDownloadPathLayout.getId()) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				LogUploader.recordClick(activity, "MenuSettingActivity",
						"menu_default_download_path_relativelayout", -1, "默认下载路径");
				Intent intent = new Intent(activity, MusicDownloadPathSelectActivity.class);
				// Request code 303 identifies this result when it comes back to the activity.
				activity.startActivityForResult(intent, 303);
			} else {
				// Without mounted storage, no activity is started and the path text shows the
				// message instead.
				activity.downloadPathTextView.setText("无sdcard,下载路径无法设置");
			}
		}
		// 版本信息
		else if (v.getId() == activity.versionUpdateLayout.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity", "menu_version_update_relativelayout",
					-1, "版本及更新");
			Intent intent = new Intent(activity, MenuVersionAndUpdateActivity.class);
			activity.startActivity(intent);
		}
		// 按键锁功能
		else if (v.getId() == R.id.menu_key_lock_relativelayout) {
			// The key-lock row hands off to the activity and logs no click.
			activity.openKeyLockSettings();
		}
		// 编辑关联联系人
		else if (v.getId() == activity.contactRelationLayout.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity",
					"menu_contact_relation_relativelayout", -1, "编辑关联联系人");
			Intent intent = new Intent(activity, RelationSettingActivity.class);
			activity.startActivity(intent);
		}
		else if (v.getId() == R.id.menu_contact_id_relativelayout) {
			Intent intent = new Intent(activity, MenuSecodaryActivity.class);
			activity.startActivity(intent);
		}
		// 新功能和帮助
		else if (v.getId() == R.id.menu_help_relativelayout) {
			// Starts the help screen from the application context, with 0 passed as
			// show_help_type.
			Intent intent = new Intent(activity.getApplicationContext(), MenuNewFeatureAndHelpActivity.class);
			intent.putExtra("show_help_type", 0);
			activity.startActivity(intent);
		}
	}

}
