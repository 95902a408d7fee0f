/*
 * Positive button of the exit dialog. It records the click under the "main" page, then finishes
 * MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(activity, "main", "exit_dialog_pos", -1, null);
        activity.finish();
    }

}
