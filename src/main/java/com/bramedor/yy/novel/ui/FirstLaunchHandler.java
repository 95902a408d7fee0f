/*
 * Handles message 0 by pointing the static launch intent at MainActivity with REORDER_TO_FRONT, so
 * an existing MainActivity is brought forward, then starting it and finishing the first-launch
 * activity. The intent is created once and reused afterwards with its class replaced. Nothing
 * happens when FirstLaunchActivity.instance is null or the handling thread has been interrupted.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.util.Logger;

final class FirstLaunchHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        switch (msg.what) {
            case 0 : {
                Logger.info("FirstLaunchActivity", "FirstLaunchHandler");
                if (FirstLaunchActivity.instance != null) {
                    if (FirstLaunchActivity.launchIntent == null) {
                        FirstLaunchActivity.launchIntent = new Intent(FirstLaunchActivity.instance.getApplication(), MainActivity.class);
                    } else {
                        FirstLaunchActivity.launchIntent.setClass(FirstLaunchActivity.instance.getApplication(), MainActivity.class);
                    }
                    FirstLaunchActivity.launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    FirstLaunchActivity.instance.startActivity(FirstLaunchActivity.launchIntent);
                    FirstLaunchActivity.instance.finish();
                }
            }
        }
    }
}
