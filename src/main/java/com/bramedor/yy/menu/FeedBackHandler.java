/*
 * Routes messages to the feedback activity's progress dialog: what 0 shows it and what 1 dismisses
 * it. Other codes are ignored, and nothing runs if the handling thread is interrupted.
 */
package com.bramedor.yy.menu;

import android.os.Handler;
import android.os.Message;

class FeedBackHandler extends Handler {

    final MenuFeedBackActivity feedBackActivity;

    FeedBackHandler(MenuFeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
            case 0:
                feedBackActivity.showProgressDialog();
                break;
            case 1:
                feedBackActivity.dismissProgressDialog();
                break;
            }
        }
        super.handleMessage(msg);
    }
}
