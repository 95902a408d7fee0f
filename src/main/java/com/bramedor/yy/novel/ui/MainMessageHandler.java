/*
 * Handler that maps what = 1 to hiding and what = 2 to showing MainActivity's voice input bar. Any
 * other code reaches only the base handler.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {

    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.hideVoiceInputBar();
        } else if (msg.what == 2) {
            activity.showVoiceInputBar();
        }
    }

}
