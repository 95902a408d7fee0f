/*
 * Builds the settings screen and keeps each control in step with a value in Preferences. onCreate
 * reads the stored values, finds the views and attaches one shared checked-change listener and one
 * shared click listener. For a key that is missing it stores a default, so later launches find the
 * key and restore it. onStart shows or hides the new-version badge, and onActivityResult refreshes
 * the shown download path. updateKeyLockState and openKeyLockSettings are package-visible so the
 * listener objects built with this activity can reach them.
 */
package com.bramedor.yy.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLockSettingActivity;
import com.bramedor.yy.util.Preferences;

import java.io.File;

public class MenuSettingActivity extends Activity {

	Preferences preferences;

	// 通知与提醒
	CheckBox voiceBroadcastCheckBox; // 声音
	CheckBox vibratingAlertCheckBox; // 振动
	CheckBox searchOnlineMusicCheckBox; // 在线查找音乐
	CheckBox listenAndPutCheckBox; // 随我听

	// 基本设置
	RelativeLayout nicknameLayout; // 姓名设置
	RelativeLayout contactRelationLayout; // 联系人设置
	RelativeLayout mapPersonalPreferenceLayout; // 地图个人偏好
	RelativeLayout defaultDownloadPathLayout; // 默认音乐下载路径
	
	// 微博绑定
	private RelativeLayout sinaWeiboBindLayout; // 绑定新浪微博
	private RelativeLayout tencentWeiboBindLayout; // 绑定腾讯微博
	private TextView sinaWeiboLoginTextView;
	private TextView tencentWeiboLoginTextView;

	private RelativeLayout helpLayout; // 使用帮助
	private RelativeLayout contactIdLayout;
	RelativeLayout versionUpdateLayout; // 版本与更新

	// 服务推送
	private CheckBox pushCheckBox;
	
	// 键盘锁
	private View keyLockLayout;
	private View keyLockArrow;
	private TextView keyLockTextView;

	private String nickName = "";
	TextView nicknameTextView;
	private String musicDownloadPath = "";
	TextView downloadPathTextView;
	TextView ridingPreferenceTextView;

	/**
	 * These are read once in onCreate and used only to restore a checkbox whose key already
	 * exists.
	 */
	private Boolean voiceBroadcastEnabled = false;
	private Boolean vibratingAlertEnabled = false;
	private Boolean searchOnlineMusicEnabled = false;
	private Boolean listenAndPutEnabled = false;

	/**
	 * Each listener is a single object built with this activity and shared by every control it is
	 * attached to, so it has to tell the controls apart itself.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new SettingCheckedListener(this);
	private View.OnClickListener clickListener = new SettingClickListener(this);

	/**
	 * Maps the stored "ride_preference" int to display text: 0 gives bus, 1 gives driving, and any
	 * other value, e.g. 5, falls back to bus. A missing key reads as 0, which is bus too.
	 */
	private String ridingPreferenceText() {
		int ridingPreference = preferences.getInt("ride_preference", 0);
		switch (ridingPreference) {
		case 0:
			return getResources().getString(R.string.setting_riding_preference_bus);
		case 1:
			return getResources().getString(R.string.setting_riding_preference_driving);
		default:
			return getResources().getString(R.string.setting_riding_preference_bus);
		}
	}

	/**
	 * When disabled, the row ignores clicks, the arrow is GONE so it takes no space, and the text
	 * switches to the other colour. The same "key_locker_switch" value drives this and the
	 * checkbox in onCreate.
	 */
	final void updateKeyLockState(boolean enabled) {
		keyLockLayout.setClickable(enabled);
		keyLockArrow.setVisibility(enabled ? View.VISIBLE : View.GONE);

		Resources r = getResources();
		keyLockTextView.setTextColor(enabled ? r.getColor(R.color.news_content) : r.getColor(R.color.news_resouce));
	}

	final void openKeyLockSettings() {
		Intent intent = new Intent(this, KeyLockSettingActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 303 with result code 20 is handled. Only the label changes; this
		// method writes nothing to preferences.
		if (requestCode == 303 && resultCode == 20) {
			// This local hides the field of the same name, so the field keeps the value read in
			// onCreate.
			String musicDownloadPath = data.getStringExtra("music_download_path");
			downloadPathTextView.setText(musicDownloadPath);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_setting_layout);
		preferences = new Preferences(this);
		voiceBroadcastEnabled = preferences.getBoolean("voice_broadcast");
		vibratingAlertEnabled = preferences.getBoolean("notification_vibrating_alert");
		searchOnlineMusicEnabled = preferences.getBoolean("search_online_music");
		listenAndPutEnabled = preferences.getBoolean("listen_and_put");

		nickName = preferences.getStringOrEmpty("nick_name");
		// The text is worked out here but only shown once its TextView is found further down.
		String ridingPreference = ridingPreferenceText();
		musicDownloadPath = preferences.getStringOrEmpty("music_download_path");

		// 使用帮助
		helpLayout = (RelativeLayout) this.findViewById(R.id.menu_help_relativelayout);

		// 语音播报开启开关
		voiceBroadcastCheckBox = (CheckBox) this.findViewById(R.id.voice_broadcast_checkbox);
		// 服务推送
		pushCheckBox = (CheckBox) this.findViewById(R.id.push_checkbox);

		// 振动提示
		vibratingAlertCheckBox = (CheckBox) this.findViewById(R.id.notification_vibrating_alert_checkbox);

		// 在线查找音乐
		searchOnlineMusicCheckBox = (CheckBox) this.findViewById(R.id.search_online_music_checkbox);

		// 随我听
		listenAndPutCheckBox = (CheckBox) this.findViewById(R.id.listen_and_put_checkbox);
		
		// 键盘锁
		CheckBox keyLockCheckBox = (CheckBox) findViewById(R.id.key_locker_setting_toggle_cb);

		// 使用帮助
		helpLayout.setOnClickListener(clickListener);

		// 声音
		voiceBroadcastCheckBox.setOnCheckedChangeListener(checkChangeListener);
		// 如果首选项文件中有该记录，则根据之前保存的信息显示开关的状态
		if (preferences.contains("voice_broadcast")) {
			// The listener is attached before setChecked, so it is told whenever the stored value
			// differs from the checkbox's initial state in the layout.
			voiceBroadcastCheckBox.setChecked(voiceBroadcastEnabled);

			// 如果首选项文件中没有该记录，则默认将开关打开
		} else {
			// Missing key: sound defaults to on and is stored at once. Vibration and
			// "listen_and_put" default to off, and online music search and push default to on.
			preferences.putBoolean2("voice_broadcast", true);
			voiceBroadcastCheckBox.setChecked(true);
		}

		// 振动
		vibratingAlertCheckBox.setOnCheckedChangeListener(checkChangeListener);
		// 如果首选项文件中有该记录，则根据之前保存的信息显示开关的状态
		if (preferences.contains("notification_vibrating_alert")) {
			vibratingAlertCheckBox.setChecked(vibratingAlertEnabled);

			// 如果首选项文件中没有该记录，则默认将开关关闭
		} else {
			preferences.putBoolean2("notification_vibrating_alert", false);
			vibratingAlertCheckBox.setChecked(false);
		}

		// 服务推送
		pushCheckBox.setOnCheckedChangeListener(checkChangeListener);
		// Push is seeded the same way, then read back with a default of true, so the box is
		// checked unless false has been stored.
		if (!preferences.contains("push_service_available")) {
			preferences.putBoolean2("push_service_available", true);
		}
		pushCheckBox.setChecked(preferences.getBoolean("push_service_available", true));
		
		// 在线查找音乐
		searchOnlineMusicCheckBox.setOnCheckedChangeListener(checkChangeListener);
		if (preferences.contains("search_online_music")) {
			searchOnlineMusicCheckBox.setChecked(searchOnlineMusicEnabled);

		} else {
			preferences.putBoolean2("search_online_music", true);
			searchOnlineMusicCheckBox.setChecked(true);
		}

		// 随我听
		listenAndPutCheckBox.setOnCheckedChangeListener(checkChangeListener);
		if (preferences.contains("listen_and_put")) {
			listenAndPutCheckBox.setChecked(listenAndPutEnabled);

		} else {
			preferences.putBoolean2("listen_and_put", false);
			listenAndPutCheckBox.setChecked(false);
		}
		
		// 键盘锁开关
		keyLockCheckBox.setChecked(preferences.getBoolean("key_locker_switch", false));
		keyLockCheckBox.setOnCheckedChangeListener(checkChangeListener);

		// 个人偏好中地图个人偏好
		mapPersonalPreferenceLayout = (RelativeLayout) findViewById(R.id.menu_map_personal_preference_relativelayout);
		mapPersonalPreferenceLayout.setOnClickListener(clickListener);

		// 个人偏好中默认音乐下载路径
		defaultDownloadPathLayout = (RelativeLayout) findViewById(R.id.menu_default_download_path_relativelayout);
		defaultDownloadPathLayout.setOnClickListener(clickListener);

		// 姓名设置
		nicknameLayout = (RelativeLayout) this.findViewById(R.id.menu_nickname_relativelayout);
		nicknameLayout.setOnClickListener(clickListener);

		// 绑定新浪微博
		sinaWeiboBindLayout = (RelativeLayout) this.findViewById(R.id.menu_bing_sina_weibo_relativelayout);
		sinaWeiboBindLayout.setOnClickListener(clickListener);
		
		// 绑定腾讯微博
		tencentWeiboBindLayout = (RelativeLayout) this.findViewById(R.id.menu_bing_tencent_weibo_relativelayout);
		tencentWeiboBindLayout.setOnClickListener(clickListener);

		// 版本与更新
		versionUpdateLayout = (RelativeLayout) this.findViewById(R.id.menu_version_update_relativelayout);
		versionUpdateLayout.setOnClickListener(clickListener);

		// 联系人设置
		contactRelationLayout = (RelativeLayout) this.findViewById(R.id.menu_contact_relation_relativelayout);
		contactRelationLayout.setOnClickListener(clickListener);

		contactIdLayout = (RelativeLayout) this.findViewById(R.id.menu_contact_id_relativelayout);
		contactIdLayout.setOnClickListener(clickListener);
		
		// 键盘锁
		keyLockLayout = findViewById(R.id.menu_key_lock_relativelayout);
		keyLockLayout.setOnClickListener(clickListener);
		keyLockTextView = (TextView) findViewById(R.id.menu_key_lock_textview);
		keyLockArrow = findViewById(R.id.menu_key_lock_arrow);
		// Applies the row's enabled or disabled look from the same stored switch as the checkbox.
		updateKeyLockState(preferences.getBoolean("key_locker_switch", false));

		// 新浪微博授权显示
		sinaWeiboLoginTextView = (TextView) this.findViewById(R.id.login_sina_weibo_textview);
		
		// 腾讯微博授权显示
		tencentWeiboLoginTextView = (TextView) this.findViewById(R.id.login_tencent_weibo_textview);

		// 显示昵称，如果首选项文件中有昵称记录，则将记录显示出来；否则显示"主人"
		nicknameTextView = (TextView) this.findViewById(R.id.menu_nickname);
		// getStringOrEmpty gives "" both for a missing key and for a stored empty name. In that
		// case "主人" is stored and shown, so later opens take the first branch.
		if (!"".equals(nickName)) {
			nicknameTextView.setText(nickName);

		} else {
			preferences.putString2("nick_name", "主人");
			nicknameTextView.setText("主人");
		}

		// 首选出行方式显示
		ridingPreferenceTextView = (TextView) this.findViewById(R.id.menu_riding_preference);
		ridingPreferenceTextView.setText(ridingPreference);

		// 默认音乐下载路径显示
		downloadPathTextView = (TextView) this.findViewById(R.id.menu_download_path);
		if (!"".equals(musicDownloadPath)) {
			downloadPathTextView.setText(musicDownloadPath);

		} else {
			// Only reached when no path is stored. Without mounted external storage, a message is
			// shown and nothing is stored, so the next opening tries again.
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				downloadPathTextView.setText("无sdcard,下载路径无法设置");
			} else {
				// The default is the Music folder under sogou/yy/download at the external storage
				// root. The same string is built three times, for mkdirs, for storing and for the
				// label.
				File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/sogou/yy/download/Music");
				if (!dir.exists()) {
					// mkdirs creates the missing parents too. Its result is not checked, and the path
					// is saved either way.
					dir.mkdirs();
				}
				preferences.putString2("music_download_path", Environment.getExternalStorageDirectory().getPath() + "/sogou/yy/download/Music");
				downloadPathTextView.setText(Environment.getExternalStorageDirectory().getPath() + "/sogou/yy/download/Music");
			}
		}
	}

	// 点击手机的返回键退出本页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and reports the key as not handled; every other key goes to the
		// default handling.
		if (((keyCode == KeyEvent.KEYCODE_BACK))) {
			this.finish();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		try {
			// Shows the badge only when the stored "known_new_version" is greater than the
			// installed versionCode, e.g. stored 21 and installed 20 show it, while stored 20
			// hides it. If the package lookup fails, the badge is left as it was.
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			int currentVersionCode = pinfo.versionCode;
			int newVersionCode = preferences.getIntOrMinusOne("known_new_version");
			View newVersionReminderView = findViewById(R.id.menu_version_update_iv);
			if (newVersionCode > currentVersionCode) {
				newVersionReminderView.setVisibility(View.VISIBLE);
			} else {
				newVersionReminderView.setVisibility(View.GONE);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// super.onStart runs after the badge check, including when the package lookup failed.
		super.onStart();
	}
}
