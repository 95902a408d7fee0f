package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.stats.LogUploader;

/**
 * Logs the click with trackingSource's tracking info, then launches the package named by appInfo.
 */
class AppLaunchClickListener2 implements View.OnClickListener {
	final OpenAppListView owner;
	private ActivityInfo appInfo;
	private AppInfo trackingSource;

	public AppLaunchClickListener2(OpenAppListView owner, ActivityInfo appInfo, AppInfo trackingSource) {
		super();
		this.owner = owner;
		this.appInfo = appInfo;
		this.trackingSource = trackingSource;
	}

	@Override
	public void onClick(View v) {
		// Logging comes first, so the click is recorded before any launch is attempted.
		LogUploader.recordClick(owner.context, "vr_apps_layout", "vr_apps_button", -1, trackingSource.getTrackingInfo());
		Intent intent = new Intent();  
        // The package manager's launch intent replaces the empty one built on the line above.
        intent = owner.context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);  
        owner.context.startActivity(intent);  
	}
}
