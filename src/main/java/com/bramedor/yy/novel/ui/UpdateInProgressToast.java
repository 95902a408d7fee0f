/*
 * Runnable that makes the activity speak a fixed message when it runs.
 */
package com.bramedor.yy.novel.ui;

class UpdateInProgressToast implements Runnable {
    final MainActivity activity;
    UpdateInProgressToast(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.speak("更新正在进行中！");
    }
}
