/*
 * Delayed-message target for AlarmAutoDismiss: any message hides the owner's hint image and stores
 * true under the owner's key.
 */
package com.bramedor.yy.alarm.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoDismissHandler extends Handler {
    private AlarmAutoDismiss owner;

    AutoDismissHandler(AlarmAutoDismiss autoDismiss) {
        owner = autoDismiss;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.imageView.setVisibility(View.GONE);
        owner.store.putBoolean2(owner.key, true);
    }
}
