/*
 * Shows the version and update screen. onCreate sets fixed update-date and version labels, routes
 * the back and update buttons to one click listener, and records the installed versionCode in a
 * static field. It also keeps MainActivity's TTS session when one exists. checkForUpdate starts an
 * asynchronous update check at most once per day of the month, unless gDebug forces it.
 */
package com.bramedor.yy.menu;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.DownloadItemPage;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.version.UpdateChecker;

import java.util.Calendar;

public class MenuVersionAndUpdateActivity extends Activity {
	Preferences preferences;
	private TextView updateDateTextView; // 更新日期
	private TextView currentVersionTextView; // 当前版本号
	/**
	 * Static, so it is shared across instances. It stays 0 until an onCreate has read the
	 * installed versionCode.
	 */
	public static int currentVersionCode = 0;
	private MainActivity mainActivity;

	String updateVersion;
	String updateDescription;
	private DownloadItemPage updateInfo = null;
	String updateUrl;
	String updateFileName;
	String updateDate;

	Button updateButton; // 更新按钮
	UpdateDialog updateChecker;
	ProgressBar progressBar; // 进度条
	LinearLayout noUpdateLayout; // 版本已是最新布局

	View.OnClickListener clickListener = new UpdateClickListener(this);

	final void checkForUpdate(boolean gDebug) {

		// DAY_OF_MONTH runs from 1 to 31, so the default 40 never matches and the first call
		// always checks. If 12 is stored, another call on the 12th is skipped unless gDebug is
		// true.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		if ((gDebug || (day != preferences.getInt("day", 40)))) {
			UpdateChecker.checkUpdateAsync(new UpdateCheckHandler(this, gDebug));
			// The day is stored as soon as the check is started, not when it completes, so a check
			// that fails still uses up the day.
			preferences.putInt2("day", day);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_version_and_update_layout);
		// 标题部分
		TextView titleTextView = (TextView) this.findViewById(R.id.title);
		titleTextView.setText(getResources().getString(R.string.setting_version_update));
		// 返回按钮
		this.findViewById(R.id.back).setOnClickListener(clickListener);

		// 更新button
		updateButton = (Button) this.findViewById(R.id.menu_update_imagebutton);
		updateButton.setOnClickListener(clickListener);
		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.menu_update_progress_bar);
		// 版本已是最新布局
		noUpdateLayout = (LinearLayout) findViewById(R.id.menu_not_update_soft_update_view);
		// 更新日期
		updateDateTextView = (TextView) findViewById(R.id.menu_version_and_update_date_textview);
		updateDateTextView.setText("更新时间 : " + " 2014-4-24");
		// 当前版本号
		currentVersionTextView = (TextView) findViewById(R.id.menu_version_and_update_version_textview);
		currentVersionTextView.setText("当前版本 : " + " V1.5.4");

		// preferences is only set here, after the views, so checkForUpdate depends on onCreate
		// having reached this point.
		preferences = new Preferences(this);
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			currentVersionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		mainActivity = MainActivity.instance;
		// updateInfo stays null when MainActivity has no live instance or that instance has no
		// session.
		if (mainActivity != null && mainActivity.getTtsSession() != null) {
			updateInfo = mainActivity.getTtsSession();
		}

	}

	// 点击手机的返回键退出本页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (((keyCode == KeyEvent.KEYCODE_BACK))) {
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
