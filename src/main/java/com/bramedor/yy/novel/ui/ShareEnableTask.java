/*
 * Timer task that sends empty message 0 to the activity's scrollHandler, handing the work to that
 * handler's thread.
 */
package com.bramedor.yy.novel.ui;

import java.util.TimerTask;

class ShareEnableTask extends TimerTask {
    final MainActivity activity;
    ShareEnableTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollHandler.sendEmptyMessage(0);
    }
}
