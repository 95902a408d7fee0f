/*
 * Timer task that calls LogUploader.uploadLog for the activity with 0 and then with 2, each time
 * it runs.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.stats.LogUploader;

import java.util.TimerTask;

class StatsReportTask extends TimerTask {
    final MainActivity activity;
    StatsReportTask(MainActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        LogUploader.uploadLog(activity, 0);
        LogUploader.uploadLog(activity, 2);
    }
}
