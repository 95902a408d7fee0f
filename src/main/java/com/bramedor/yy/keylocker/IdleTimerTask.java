/*
 * Timer task that, each time it runs, uploads logs for the KeyLocker, passing 1.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.stats.LogUploader;

import java.util.TimerTask;

class IdleTimerTask extends TimerTask {
    final KeyLocker locker;

    IdleTimerTask(KeyLocker v) {
        locker = v;
    }

    public void run() {
        LogUploader.uploadLog(locker, 1);
    }
}
