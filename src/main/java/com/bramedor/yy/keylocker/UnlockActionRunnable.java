/*
 * Runs an unlock callback through KeyLocker. With an unlock method set, it shows the unlock view
 * for that callback. Otherwise it first shows the mini VR intro for a CallAction, then calls
 * handleUnlockResult with false.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.keylocker.minivr.CallAction;
import com.bramedor.yy.keylocker.unlock.UnlockCallback;

class UnlockActionRunnable implements Runnable {
    final KeyLocker locker;
    final UnlockCallback action;

    UnlockActionRunnable(KeyLocker v, UnlockCallback callback) {
        locker = v;
        action = callback;
    }

    public void run() {
        if (locker.hasUnlockMethod()) {
            locker.showUnlockView(action);
            return;
        }
        if (action instanceof CallAction) {
            locker.showMiniVrIntro();
        }
        locker.handleUnlockResult(false, action);
    }
}
