/*
 * Lists installed home apps whose package appears in a fixed list and lets the user open each
 * one's settings screen, or the app itself. onCreate loads the layout, then findLaunchers fills
 * two parallel lists: the ResolveInfo of each match and its index in PACKAGE_NAMES.
 * populateContent then builds one row per adapter item. launchLauncher maps a row position through
 * matchedIndexes into PACKAGE_NAMES and settingsActivities, which must stay aligned position by
 * position.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;

import java.util.ArrayList;
import java.util.List;

public class KeyLockCloseOtherActivity extends Activity implements View.OnClickListener {

	/**
	 * The container that receives the adapter's row views; it is set in onCreate before
	 * populateContent runs.
	 */
	private LinearLayout contentLayout;
	
	
	/** 匹配的第三方锁屏的 package name*/
	public static final String[] PACKAGE_NAMES = { "com.innowebtech.g0t0",
			"com.jiubang.goscreenlock",
			"net.livelocker",
			"com.tencent.qqlauncher",
			"net.qihoo.launcher",
			"com.qihoo360.launcher",
			"com.dianxinos.app.theme.dx_theme.iphone",
	        "cn.com.nd.s",
            "com.qihoo360.launcher.screenlock",
            "com.simico.creativelocker",
            "com.baidu.android.keyguard",
	};

	/** 锁屏的设置界面,没有设置界面的为null，直接启动该应用 **/
	private String[] settingsActivities = {
	       "com.innowebtech.g0t0.Settings",
	       null,
	       "net.livelocker.MyWidgetOption",
	       null,
	       null,
	       null,
	       null,
	       null,
           null,
           null,
           null,
	};

	/**手机上发现的锁屏 */
	List matchedLaunchers = new ArrayList();
	
	/**发现的锁屏在 PACKAGE_NAMES 中的下标 */
	private List matchedIndexes = new ArrayList();
	
	/**
	 * 查找手机上已安装的、在 PACKAGE_NAMES 中的桌面应用
	 */
	private void findLaunchers() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		List<ResolveInfo> resolveInfos = getPackageManager()
				.queryIntentActivities(intent, 0);

		// The break stores each ResolveInfo at most once, keeping both matched lists the same
		// length and order; a resolved "net.livelocker" stores index 2.
		for (ResolveInfo ri : resolveInfos) {
			for (int i = 0; i < PACKAGE_NAMES.length; i++) {
				if (PACKAGE_NAMES[i].equals(ri.activityInfo.packageName)) {
					matchedIndexes.add(i);
					matchedLaunchers.add(ri);
					break;
				}
			}
		}

	}

	/**
	* 启动第三方锁屏的设置界面
	* 如果没有设置界面，则直接启动该应用
	* @param type 发现的锁屏的序号
	*/
    final void launchLauncher(int type) {
		Intent intent = null;

		// Index 2 takes the else branch and uses "net.livelocker.MyWidgetOption" as an action
		// restricted to that package; index 1 has null, so the package's launch intent is used.
		if (settingsActivities[((Integer) matchedIndexes.get(type))] == null) {
			// 没有设置界面，直接启动
			intent = getPackageManager().getLaunchIntentForPackage(
					PACKAGE_NAMES[((Integer) matchedIndexes.get(type))]);
		} else { // 有设置界面
			intent = new Intent();
			intent.setPackage(PACKAGE_NAMES[((Integer) matchedIndexes
					.get(type))]);
			intent.setAction(settingsActivities[((Integer) matchedIndexes
					.get(type))]);
		}

		// getLaunchIntentForPackage returns null when the package has no launcher entry, and then
		// nothing is started.
		if (intent == null) {
			return;
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
    
    private void populateContent() {
        TextView titleTv = (TextView)findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.key_locker_setting_close_other));
        findViewById(R.id.back).setOnClickListener(KeyLockCloseOtherActivity.this);
        
        // With no matches, only the summary text changes to the "no other" message and no rows are
        // added.
        if (this.matchedLaunchers.size() == 0) {
            TextView sumTv = (TextView)findViewById(R.id.key_locker_close_other_sum);
            sumTv.setText(getResources().getString(R.string.key_locker_close_other_no_other));
        }
        
        CloseOtherAdapter adapter = new CloseOtherAdapter(KeyLockCloseOtherActivity.this);
        // Each row is created without a parent or a recycled view and is added straight into the
        // layout.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, null);
            contentLayout.addView(v);
        }
    }
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.key_lock_close_other);
		contentLayout = (LinearLayout)findViewById(R.id.close_other_content_ll);
		// Must run before populateContent, because the empty check and the adapter both read the
		// matched lists.
		findLaunchers();
		populateContent();
	}

}
