/*
 * Worker thread that calls MessageManager.sendMessage with the activity's device id, an empty
 * string and false, so that call runs off the calling thread.
 */
package com.bramedor.yy.novel.ui;

class BackgroundMessageThread extends Thread {
    final MainActivity activity;
    BackgroundMessageThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.bramedor.yy.core.message.MessageManager.sendMessage(
            MainActivity.getDeviceId(activity), "", false, activity);
    }
}
