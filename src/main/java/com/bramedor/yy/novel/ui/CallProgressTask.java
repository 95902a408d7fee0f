/*
 * Timer task that CallDialog runs every 50 ms on the timer thread; it only posts messages, leaving
 * progress changes and finishing to the dialog's handler.
 */
package com.bramedor.yy.novel.ui;

import java.util.TimerTask;

class CallProgressTask extends TimerTask {

    final CallDialog dialog;

    CallProgressTask(CallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.progressBar.getProgress() < 100) {
            dialog.handler.sendEmptyMessage(CallDialog.MSG_INC_PROGRESS);
        } else {
            dialog.handler.sendEmptyMessage(CallDialog.MSG_FINISH);
        }
    }
}
