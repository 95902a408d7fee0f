package com.bramedor.yy.app;

import android.content.pm.ActivityInfo;

/**
 * One launcher activity of an installed app, as AppListUploader.getAppsByNames finds it: its label
 * (which is also its name), activity class, package, the label as names are compared (half-width,
 * lower case, no white space) and the ActivityInfo that gives its icon.
 */
public class AppInfo {

	private final String label;
	private final String activityName;
	private final String packageName;
	private final String formattedName;
	private final ActivityInfo activityInfo;

	public AppInfo(String label, String activityName, String packageName, String formattedName,
			ActivityInfo activityInfo) {
		this.label = label;
		this.activityName = activityName;
		this.packageName = packageName;
		this.formattedName = formattedName;
		this.activityInfo = activityInfo;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return label;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getFormattedName() {
		return formattedName;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}
}
