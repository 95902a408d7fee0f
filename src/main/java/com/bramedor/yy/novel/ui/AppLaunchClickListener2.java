/*
 * Click handler for one app button in OpenAppListView: it logs the click under the app's label,
 * then starts the app with the launch intent the package manager gives for its package.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.stats.LogUploader;

class AppLaunchClickListener2 implements View.OnClickListener{
	final OpenAppListView owner;
	private ActivityInfo appInfo;
	private AppInfo entry;
	public AppLaunchClickListener2(OpenAppListView owner, ActivityInfo activityInfo, AppInfo entry) {
		this.owner = owner;
		this.appInfo = activityInfo;
		this.entry = entry;
	}
	
	@Override
	public void onClick(View v) {
		// The layout and button names match those in AppLaunchClickListener, so clicks from both
		// views are logged alike.
		LogUploader.recordClick(owner.context, "vr_apps_layout", "vr_apps_button", -1,
				entry.getLabel());
        Intent intent1 = new Intent();
    	intent1 = owner.context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
    	owner.context.startActivity(intent1);
	}
}
