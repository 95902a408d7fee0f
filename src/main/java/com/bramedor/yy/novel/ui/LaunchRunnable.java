/*
 * Performs the same launch as FirstLaunchHandler from the activity it holds: create or reuse the
 * static intent for MainActivity with REORDER_TO_FRONT, start it and finish. Clearing
 * FirstLaunchActivity.instance afterwards leaves the handler's message-0 path with nothing to
 * launch.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;

import com.bramedor.yy.util.Logger;

class LaunchRunnable implements Runnable {
    final FirstLaunchActivity activity;

    LaunchRunnable(FirstLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("FirstLaunchActivity", "lunchhandler");
        if (FirstLaunchActivity.launchIntent == null) {
            FirstLaunchActivity.launchIntent = new Intent(activity.getApplication(), MainActivity.class);
        } else {
            FirstLaunchActivity.launchIntent.setClass(activity.getApplication(), MainActivity.class);
        }
        FirstLaunchActivity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(FirstLaunchActivity.launchIntent);
        activity.finish();
        if (FirstLaunchActivity.instance != null) {
            FirstLaunchActivity.instance = null;
        }
    }
}
