/*
 * Closes the owning WifiAction when the delayed message 0 arrives, three seconds after its views
 * were bound; any other message id is ignored.
 */
package com.bramedor.yy.keylocker.minivr;

import android.os.Handler;
import android.os.Message;

class WifiReplyHandler extends Handler {
    final WifiAction owner;

    WifiReplyHandler(WifiAction replyAction) {
        owner = replyAction;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                owner.close(true);
                break;

            default:
                break;
        }
    }
}
