/*
 * Click handler for one app button in OpenAppUrlView: it logs the click under the app's label,
 * then starts the app with the launch intent the package manager gives for its package.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.stats.LogUploader;

class AppLaunchClickListener implements View.OnClickListener{
	final OpenAppUrlView owner;
	private ActivityInfo activityInfo;
	private AppInfo appEntry;
	public AppLaunchClickListener(OpenAppUrlView owner, ActivityInfo activityInfo, AppInfo appEntry) {
		this.owner = owner;
		this.activityInfo = activityInfo;
		this.appEntry = appEntry;
	}
	
	@Override
	public void onClick(View v) {
		// The label is logged before the launch, so the click is counted even if starting the app
		// fails.
		LogUploader.recordClick(owner.context, "vr_apps_layout", "vr_apps_button", -1,
				appEntry.getLabel());
        Intent intent1 = new Intent();
    	intent1 = owner.context.getPackageManager().getLaunchIntentForPackage(activityInfo.packageName);
    	owner.context.startActivity(intent1);
	}
}
