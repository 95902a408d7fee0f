/*
 * Negative button of the exit dialog. It records the click under the "main" page and cancels the
 * dialog, so MainActivity keeps running.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class ExitCancelListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(activity, "main", "exit_dialog_neg", -1, null);
        dialog.cancel();
    }

}
