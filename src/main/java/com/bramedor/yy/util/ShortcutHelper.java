package com.bramedor.yy.util;

import android.app.Activity;
import android.content.Intent;

/** The app's shortcut on the home screen. */
public class ShortcutHelper {

	private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/** Removes the old home-screen shortcut and puts one back that opens the launcher activity. */
	public static void refreshShortcut(Activity activity) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (launch == null) {
			return;
		}
		String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();

		Intent remove = new Intent(ACTION_UNINSTALL);
		remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		activity.sendBroadcast(remove);

		Intent add = new Intent(ACTION_INSTALL);
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		add.putExtra("duplicate", false);
		add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
		activity.sendBroadcast(add);
	}
}
