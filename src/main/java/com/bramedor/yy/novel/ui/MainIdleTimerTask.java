/*
 * Timer task that uploads the collected log through LogUploader.uploadLog each time it fires. It
 * passes MainActivity as the context and 1 as the second argument.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.stats.LogUploader;

import java.util.TimerTask;

class MainIdleTimerTask extends TimerTask {

    final MainActivity activity;

    MainIdleTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUploader.uploadLog(activity, 1);
    }

}
