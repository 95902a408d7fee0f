/*
 * Chooses where the app goes after the launch screen, using the stored flags "intro" and
 * "first_launch" and the stored "update_version". It starts either MainActivity or
 * BrameDorIntroActivity, then finishes LaunchActivity. Every path that opens the intro first
 * stores first_launch as false.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bramedor.yy.menu.BrameDorIntroActivity;
import com.bramedor.yy.util.Logger;

class LaunchRouteRunnable implements Runnable {

    final LaunchActivity activity;

    /**
     * Starts at 1 and is overwritten only when "update_version" is stored.
     */
    private int updateVersion = 1;

    LaunchRouteRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info("bramedorYYConfig.getBoolean(Values.INTRO)",
                String.valueOf(activity.prefs.getBoolean("intro")));
        // When intro is stored as false, first_launch decides the route. If first_launch is stored
        // as false, MainActivity opens. If it is missing or true, it is cleared and the intro is
        // shown.
        if (activity.prefs.contains("intro") && !activity.prefs.getBoolean("intro")) {

            Logger.info("bramedorYYConfig.getBoolean(Values.FIRST_LAUNCH)",
                    String.valueOf(activity.prefs.getBoolean("first_launch")));
            if (activity.prefs.contains("first_launch")
                    && !activity.prefs.getBoolean("first_launch")) {
                activity.startActivity(new Intent(activity.getApplication(), MainActivity.class));
            } else {
                // first_launch is cleared before the intro opens. While intro stays false, the
                // next launch then goes straight to MainActivity.
                activity.prefs.putBoolean2("first_launch", false);
                Intent intent = new Intent(activity, BrameDorIntroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        } else {
            // Reached when intro is missing or true. A true value compares the stored
            // update_version with the installed versionCode.
            if (activity.prefs.getBoolean("intro")) { // 已经不是第一次启动
                try {
                    int versionCode = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
                    Logger.info("bramedorYYConfig.getString(Values.UPDATE_VERSION)",
                            String.valueOf(activity.prefs.getString("update_version", "1")));
                    if (activity.prefs.contains("update_version")) {
                        // Example: a stored "3" with versionCode 2 gives 3 > 2, so intro is set to
                        // false and MainActivity opens. A stored "2" shows the intro again. A
                        // non-numeric value throws here; the exception is caught below, and then
                        // finish() runs with no new activity started.
                        updateVersion = Integer.parseInt(activity.prefs.getString(
                                "update_version", "1"));
                        if (updateVersion <= versionCode) { // 版本号没有增加
                            activity.prefs.putBoolean2("first_launch", false);
                            Intent intent = new Intent(activity, BrameDorIntroActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            activity.startActivity(intent);
                        } else if (updateVersion > versionCode) { // 版本号有增加
                            activity.prefs.putBoolean2("intro", false);
                            activity.startActivity(new Intent(activity.getApplication(), MainActivity.class));
                        }
                    } else {// 版本号尚未设置
                        activity.prefs.putBoolean2("first_launch", false);
                        Intent intent = new Intent(activity, BrameDorIntroActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 第一次启动
                activity.prefs.putBoolean2("first_launch", false);
                Intent intent = new Intent(activity, BrameDorIntroActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        }

        // Runs after every branch, including after a caught exception, so the launch activity
        // always closes.
        activity.finish();
    }
}
