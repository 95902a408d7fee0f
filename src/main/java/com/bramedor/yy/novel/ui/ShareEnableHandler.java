/*
 * Handler that makes the main_share view clickable again on message 0 and ignores every other
 * code. It runs on the looper of the thread that created it.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bramedor.res.R;

class ShareEnableHandler extends Handler {
    final MainActivity activity;
    ShareEnableHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                View v = activity.findViewById(R.id.main_share);
                v.setClickable(true);
                break;
            default:
                break;
        }
    }
}
