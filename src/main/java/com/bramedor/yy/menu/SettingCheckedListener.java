/*
 * A single listener serves every settings checkbox and dispatches on the view id. Most branches
 * log the click through LogUploader, and each stores the new state under its own preference key.
 * Some branches go further: they check storage first, send a broadcast, or start PushService.
 */
package com.bramedor.yy.menu;

import android.content.Intent;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.service.PushService;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MenuSettingActivity activity;

	SettingCheckedListener(MenuSettingActivity menuSettingActivity) {
		activity = menuSettingActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == activity.voiceBroadcastCheckBox.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity", "voice_broadcast_checkbox", -1, "语音播报");
			activity.preferences.putBoolean2("voice_broadcast", isChecked);
		} else if (buttonView.getId() == activity.vibratingAlertCheckBox.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity", "notification_vibrating_alert_checkbox", -1, "提醒震动提示");
			activity.preferences.putBoolean2("notification_vibrating_alert", isChecked);
		} else if (buttonView.getId() == activity.searchOnlineMusicCheckBox.getId()) {
			LogUploader.recordClick(activity, "MenuSettingActivity", "search_online_music_checkbox", -1, "搜索在线音乐");
			activity.preferences.putBoolean2("search_online_music", isChecked);
		} else if (buttonView.getId() == activity.listenAndPutCheckBox.getId()) {
			// Without mounted external storage, the preference is left unchanged, no broadcast is
			// sent, and only a toast appears.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				LogUploader.recordClick(activity, "MenuSettingActivity", "listen_and_put_checkbox",
						-1, "边听边存");
				activity.preferences.putBoolean2("listen_and_put", isChecked);
				Intent i = new Intent();
				i.setAction("set_need_download");
				// The broadcast is sent only after the new value has been stored.
				activity.sendBroadcast(i);
			} else {
				Toast.makeText(activity, "sdcard不存在，边听边存无法设置！", Toast.LENGTH_SHORT).show();
			}
		} else if (R.id.key_locker_setting_toggle_cb == buttonView.getId()) {
			// Stores the value and updates the activity's lock state before PushService starts.
			// The service is started in both cases, and only the action tells it to start or stop
			// the locker.
			activity.preferences.putBoolean2("key_locker_switch", isChecked);
			activity.updateKeyLockState(isChecked);
			if (isChecked) {
				Intent i = new Intent(activity, PushService.class);
				i.setAction("com.bramedor.lock.START_LOCKER");
				activity.startService(i);
			} else {
				Intent i = new Intent(activity, PushService.class);
				i.setAction("com.bramedor.lock.STOP_LOCKER");
				activity.startService(i);
			}
		} else if (buttonView.getId() == R.id.push_checkbox) {
			// This branch only stores the value and logs no click.
			activity.preferences.putBoolean2("push_service_available", isChecked);
		}
	}

}
