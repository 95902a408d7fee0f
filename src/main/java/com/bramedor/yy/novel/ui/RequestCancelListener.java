/*
 * When the request dialog is cancelled, aborts the pending request through requestSender and
 * speaks a notice that the request was cancelled.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class RequestCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    RequestCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.requestSender.cancelRequest();
        activity.speak("请求已取消！");
    }

}
