package com.bramedor.yy.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramedor.yy.keylocker.KeyLockIntroActivity;
import com.bramedor.yy.novel.ui.FirstLaunchActivity;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;

/**
 * Helper class that launches required intent based on circumstance
 */
public class ActivityNavigator {
	/**
	 * Launches main activity and finishes the calling activity
	 */
	public static void launchMainAfterUpdateCheck(Context context, Intent intent) {
		Preferences preferences = new Preferences(context);
		// Both branches do the same launch. When update_version exists, any exception is only
		// logged and the calling activity stays open. Otherwise the exception propagates.
		boolean updatePrefExists = preferences.contains("update_version");
		if (updatePrefExists) {
			try {
				// context must be an Activity, or the finish cast throws.
				launchMainActivity(context, intent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(0, 0); // disable activity transition
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			launchMainActivity(context, intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(0, 0); // disable activity transition
		}
	}

	/**
	 * Stores intro=false and introShown under key BrameDorIntroActivity, and passes introShown plus
	 * the source string as extras. REORDER_TO_FRONT brings an existing KeyLockIntroActivity forward
	 * instead of creating another.
	 */
	public static void launchFirstLaunchWithFlag(Context context, boolean introShown, String from) {
		Preferences preferences = new Preferences(context);
		preferences.putBoolean2("intro", false);
		preferences.putBoolean2("BrameDorIntroActivity", introShown);
		Intent mainIntent = new Intent(context, KeyLockIntroActivity.class);
		mainIntent.putExtra("BrameDorIntroActivity", introShown);
		mainIntent.putExtra("FromString", from);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Finish and overridePendingTransition come after startActivity; context must be an
		// Activity.
		context.startActivity(mainIntent);
		((Activity)context).finish();
		((Activity)context).overridePendingTransition(0, 0); // disable activity transition
	}

	/**
	 * Launches first launch activity and finishes the calling activity
	 */
	public static void launchFirstLaunchAfterUpdateCheck(Context context, Intent intent) {
		// Same shape as launchMainAfterUpdateCheck: exceptions are logged only when update_version
		// exists.
		Preferences preferences = new Preferences(context);
		boolean updatePrefExists = preferences.contains("update_version");
		if (updatePrefExists) {
			try {
				launchFirstLaunchActivity(context, intent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(0, 0); // disable activity transition
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			launchFirstLaunchActivity(context, intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(0, 0); // disable activity transition
		}
	}

	/**
	 * Launches main activity
	 * @param intent
	 */
	public static void launchMainActivity(Context context, Intent intent) {
		// A null intent starts nothing, yet the after-update-check callers still finish the
		// calling activity.
		if (intent != null) {
			intent.setClass(context, MainActivity.class);
			// The caller's intent is reused; setFlags replaces any flags it already carried.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Launches first launch activity
	 * @param intent
	 */
	public static void launchFirstLaunchActivity(Context context, Intent intent) {
		if (intent != null) {
			// The caller's intent gets its class and flags overwritten; a null intent starts
			// nothing.
			intent.setClass(context, FirstLaunchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
}
