/*
 * Timer task that, when run, uploads logs with arguments 0 and then 2, schedules an upload through
 * the activity, and clears cached PCM files and temporary pictures.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.stats.PcmFileCache;

import java.util.TimerTask;

class DelayedInitTask extends TimerTask {
    final MainActivity activity;
    DelayedInitTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        LogUploader.uploadLog(activity, 0);
        LogUploader.uploadLog(activity, 2);
        activity.scheduleUpload(false);
        PcmFileCache.clearPcmFiles();
        activity.clearTempPictures();
    }
}
