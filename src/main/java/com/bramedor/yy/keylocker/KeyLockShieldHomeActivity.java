/*
 * Guides the user through three steps that put the lock screen in charge of the home button.
 * resolveStep derives progress from 0 to 3 from the package that resolves the HOME intent and from
 * whether a lock launcher package is stored. onResume and a request-10 result recompute that
 * progress, and refreshSteps redraws the rows to match. Row clicks open a ShieldGuideDialog or
 * LauncherPickActivity, and rows 2 and 3 show a toast instead until the earlier steps are done.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

/**
 * 桌面设置
 */
public class KeyLockShieldHomeActivity extends Activity implements View.OnClickListener {

	private int step = 0;
	private Preferences prefs;
	private View[] stepRows;
	private TextView[] stepTexts;
	private ThemeResources themeManager;
	private ImageView presentationImage;
	private ImageView[] stepIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_lock_shield_home);
		prefs = new Preferences(this);
		themeManager = ThemeResources.getInstance(getApplicationContext());

		bindViews();
	}

	/**
	 * 查询占据桌面设置已完成的步骤
	 *
	 * @param context
	 * @param prefs
	 * @return 已完成的步骤数
	 */
	public static int resolveStep(final Context context, Preferences prefs) {
		// With no default home (null) the result is 1. With this app as default it is 3 when
		// key_lock_launcher_pkg is non-blank and 2 otherwise. Any other default package gives 0.
		int step = 0;
		final String launcherPkg = queryDefaultLauncher(context);
		if (launcherPkg == null) {
			step = 1;
		} else if (launcherPkg.equals(context.getPackageName())) {
			final String lockLanucherPkg = prefs.getStringOrEmpty("key_lock_launcher_pkg");
			if (!StringUtils.isBlank(lockLanucherPkg)) {
				// selected lock launcher
				step = 3;
			} else {
				// has changed default launcher,
				// but not select lock launcher yet
				step = 2;
			}
		} else {
			// another app is still the default launcher
			step = 0;
		}
		return step;
	}

	/**
	 * 查询默认桌面的包名
	 */
	private static String queryDefaultLauncher(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Without a chosen default, the resolved activity comes from the platform package
		// "android", which is reported as null, meaning no default.
		final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo.activityInfo != null) {
			if (!resolveInfo.activityInfo.packageName.equals("android")) {
				return resolveInfo.activityInfo.packageName;
			}
		}
		return null;
	}

	/**
	 * 初始化
	 */
	private void bindViews() {
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(getResources().getString(R.string.key_locker_setting_shield_home));
		findViewById(R.id.back).setOnClickListener(this);
		// Three parallel arrays indexed 0 to 2 by step row; refreshSteps indexes all of them.
		stepRows = new View[3];
		stepRows[0] = findViewById(R.id.key_locker_shield_home_step1_rl);
		stepRows[1] = findViewById(R.id.key_locker_shield_home_step2_rl);
		stepRows[2] = findViewById(R.id.key_locker_shield_home_step3_rl);

		stepTexts = new TextView[3];
		stepTexts[0] = (TextView)findViewById(R.id.key_locker_shield_home_step1_tv);
		stepTexts[1] = (TextView)findViewById(R.id.key_locker_shield_home_step2_tv);
		stepTexts[2] = (TextView)findViewById(R.id.key_locker_shield_home_step3_tv);

		stepIcons = new ImageView[3] ;
		stepIcons[0] = (ImageView)findViewById(R.id.key_locker_shield_home_step1_iv);
		stepIcons[1] = (ImageView)findViewById(R.id.key_locker_shield_home_step2_iv);
		stepIcons[2] = (ImageView)findViewById(R.id.key_locker_shield_home_step3_iv);

		stepRows[0].setOnClickListener(this);
		stepRows[1].setOnClickListener(this);
		stepRows[2].setOnClickListener(this);

		presentationImage = (ImageView)findViewById(R.id.presentation_iv);
	}

	/**
	 * 弹出窗显示
	 */
	private void showDialog(final int dialogType, final String pkgName) {
		Display d = getWindowManager().getDefaultDisplay(); // 取得屏幕宽度、高度像素
		final ShieldGuideDialog dialog = new ShieldGuideDialog(this, dialogType, pkgName);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show(); // 显示窗口
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The width is set after show(), once the window exists, to 92 percent of the screen: a
		// 1080 px wide screen gives 993 px.
		params.width = (int)(d.getWidth() * 0.92); // 设置窗口宽度
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 刷新设置项
	 */
	private void refreshSteps() {
		for (int index = 0; index < 3; index++) {
			// A row is done when step > index, so step 2 marks rows 0 and 1 done and leaves row 2
			// pending; a done row 2 keeps its clickable state and shows the stored launcher label.
			if (this.step > index) {
				stepIcons[index].setImageResource(R.drawable.shield_home_step_over);
				if (index < 2) {
					stepRows[index].setClickable(false);
					stepTexts[index]
							.setTextColor(getResources().getColor(R.color.interest_text));
					stepTexts[index]
							.setText(themeManager.getString("key_locker_shield_home_step_ok" + (index + 1)));
				} else {
					stepTexts[index].setText("第三步:已选择默认桌面(" + prefs.getStringOrEmpty("key_lock_launcher_label") + ")");
				}
			} else {
				stepIcons[index].setImageResource(R.drawable.arrow);
				stepRows[index].setClickable(true);
				stepTexts[index]
						.setTextColor(getResources().getColor(R.color.news_content));
				stepTexts[index].setText(themeManager.getString("key_locker_shield_home_step" + (index + 1)));
			}
		}

		if (this.step == 3) {
			presentationImage.setImageResource(R.drawable.key_lock_shield_home_finish);
		} else {
			presentationImage.setImageResource(R.drawable.key_lock_shield_home_unfinish);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.key_locker_shield_home_step1_rl:
				final String currentLauncher = queryDefaultLauncher(this);
				// The first dialog needs the current default package; with no default the click
				// does nothing.
				if (currentLauncher != null) {
					showDialog(1, currentLauncher);
				}
				break;
			case R.id.key_locker_shield_home_step2_rl:
				// Blocked only at step 0; from step 1 upward the second dialog opens.
				if (this.step == 0) {
					Toast.makeText(this, "请先执行\"第一步:消除默认设置\"", Toast.LENGTH_SHORT).show();
				} else {
					showDialog(2, (String) null);
				}
				break;
			case R.id.key_locker_shield_home_step3_rl:
				// Needs step 2 or 3 before the picker opens.
				if (this.step == 0) {
					Toast.makeText(this, "请先执行\"第一步:消除默认设置\"", Toast.LENGTH_SHORT).show();
				} else if (this.step == 1) {
					Toast.makeText(this, "请先执行\"第二步:选择语音锁屏\"", Toast.LENGTH_SHORT).show();
				} else {
					launchPicker();
				}
				break;
		}
	}

	/**
	 *  弹出设置框
	 */
	private void launchPicker() {
		Intent i = new Intent(this, LauncherPickActivity.class);
		i.putExtra("from_setting", true);
		// change_title is added only while the launcher has not yet been picked (step 2).
		if (this.step == 2) {
			i.putExtra("change_title", true);
		}
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10:
				// After a request-10 result, progress is recomputed, and at step 1 the second-step
				// dialog opens directly.
				this.step = resolveStep(this, prefs);
				if (this.step == 1) {
					showDialog(2, (String) null);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Recomputed on every resume, because the default home can change while this screen is
		// paused.
		this.step = resolveStep(this, prefs);
		refreshSteps();
		super.onResume();
	}

}
