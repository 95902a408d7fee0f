/*
 * Launches an installed app whose name comes from the "name" field of the current session
 * response. AppListUploader looks up apps by that name, and only the first match is started
 * through its package launch intent. If that attempt throws, an explicit ACTION_MAIN intent aimed
 * at the app's stored activity is started instead. Nothing happens when the field is null or no
 * app matches.
 */
package com.bramedor.yy.novel.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.app.AppListUploader;
import com.bramedor.yy.core.SessionState;

import java.util.Iterator;

public class AppLauncher {
	protected Context context;

	public AppLauncher(Context context) {
		this.context = context;
	}

	public void launchApp() {
		PackageManager pm = context.getPackageManager();
		String name = SessionState.getInstance().response.getFieldValue("name");
		if (name != null) {
			Iterator matchIterator = AppListUploader.getAppsByNames(context,
					new String[] { name }).iterator();
			// Only the first matching app is launched
			if (matchIterator.hasNext()) {
				AppInfo info = (AppInfo) matchIterator.next();
				// Any exception from resolving or starting the launch intent sends control to the
				// catch block. The fallback there builds the component from the package and
				// activity names in AppInfo.
				try {
					Intent intent = new Intent();
					intent = pm.getLaunchIntentForPackage(info.getPackageName());
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(new ComponentName(info.getPackageName(),
							info.getActivityName()));
					context.startActivity(intent);
				}
			}
		}
	}
}
