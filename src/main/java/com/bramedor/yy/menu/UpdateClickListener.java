/*
 * A single click handler serves the version screen: the check-update button, the buttons carrying
 * the update dialog's confirm and cancel ids, and back. Check, confirm and cancel each log a click
 * and then a status map (CHECK_UPDATE, CHECK_UPDATE_AGREE or CHECK_UPDATE_DISAGREE). That map also
 * carries the channel id, device id, screen name and app version code. Confirm hands the values
 * that UpdateCheckHandler stored on the activity to UpdateService, which runs the download.
 */
package com.bramedor.yy.menu;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.version.UpdateService;

import java.util.HashMap;
import java.util.Map;

class UpdateClickListener implements View.OnClickListener {

	final MenuVersionAndUpdateActivity activity;

	UpdateClickListener(MenuVersionAndUpdateActivity menuVersionAndUpdateActivity) {
		activity = menuVersionAndUpdateActivity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		if (view.getId() == activity.updateButton.getId()) {
			// A click while the no-update tip is showing does nothing, so no second check starts
			// during those 2000 ms.
			if (activity.noUpdateLayout.getVisibility() == View.GONE) {
				LogUploader.recordClick(activity, "MenuVersionAndUpdateActivity",
						"menu_update_imagebutton", -1, "检查更新");
				// Once the check starts, the button is disabled and the progress bar shown;
				// UpdateCheckHandler makes the button clickable again when a result arrives.
				activity.checkForUpdate(true);
				activity.noUpdateLayout.setVisibility(View.GONE);
				activity.updateButton.setText("正在检查新版本");
				activity.updateButton.setClickable(false);
				activity.progressBar.setVisibility(View.VISIBLE);

				Map<String, String> seInfo = new HashMap<String, String>();
				seInfo.put("STATUS", "CHECK_UPDATE");
				seInfo.put("EID", DeviceInfo.getChannelId(activity));
				seInfo.put("UID", MainActivity.deviceId);
				seInfo.put("CONTEXT", "MenuVersionAndUpdateActivity");
				seInfo.put("VERSION", String.valueOf(MainActivity.appVersionCode));

				LogUploader.recordDataType(activity, seInfo);
			}
		} else if (view.getId() == R.id.menu_update_certain_btn) {// 确认更新
			LogUploader.recordClick(activity, "MenuVersionAndUpdateActivity",
					"menu_update_certain_imagebutton", -1, "马上更新");
			Intent intent = new Intent(activity, UpdateService.class);
			// The file name is built from the version code; for example, updateVersion "57" gives
			// "VoiceApp_57.apk".
			intent.putExtra(
					"fileName",
					new StringBuilder().append("VoiceApp_").append(activity.updateVersion)
							.append(".apk").toString());
			// updateDate holds the value UpdateCheckHandler read from getUpdateUrl, and it is sent
			// under the key "updateUrl".
			intent.putExtra("updateUrl", activity.updateDate);
			intent.putExtra("version", activity.updateVersion);
			// updateFileName holds the md5 from the check, which may be null.
			intent.putExtra("md5", activity.updateFileName);
			intent.putExtra("activityClassName", activity.getLocalClassName());
			activity.startService(intent);
			Toast.makeText(activity, "开始下载新版本", Toast.LENGTH_SHORT).show();
			// Null is possible because the dialog is created only once a newer version has been
			// found.
			if (activity.updateChecker != null) {
				activity.updateChecker.dismiss();
			}

			Map<String, String> seInfo = new HashMap<String, String>();
			seInfo.put("STATUS", "CHECK_UPDATE_AGREE");
			seInfo.put("EID", DeviceInfo.getChannelId(activity));
			seInfo.put("UID", MainActivity.deviceId);
			seInfo.put("CONTEXT", "MenuVersionAndUpdateActivity");
			seInfo.put("VERSION", String.valueOf(MainActivity.appVersionCode));

			LogUploader.recordDataType(activity, seInfo);
		} else if (view.getId() == R.id.menu_update_cancle_btn) {// 取消
			LogUploader.recordClick(activity, "MenuVersionAndUpdateActivity",
					"menu_update_cancle_imagebutton", -1, "取消");
			// Cancel also hides the no-update tip.
			activity.noUpdateLayout.setVisibility(View.GONE);
			if (activity.updateChecker != null) {
				activity.updateChecker.dismiss();
			}

			Map<String, String> seInfo = new HashMap<String, String>();
			seInfo.put("STATUS", "CHECK_UPDATE_DISAGREE");
			seInfo.put("EID", DeviceInfo.getChannelId(activity));
			seInfo.put("UID", MainActivity.deviceId);
			seInfo.put("CONTEXT", "MenuVersionAndUpdateActivity");
			seInfo.put("VERSION", String.valueOf(MainActivity.appVersionCode));

			LogUploader.recordDataType(activity, seInfo);
		} else if (view.getId() == R.id.back) {// 返回键
			activity.finish();
		}
	}

}
