/*
 * Unlock callback that goes to goMain with the locker's sessionKey and sessionTag, whichever of
 * its two outcomes is reported.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.keylocker.unlock.UnlockCallback;

class ReverifyUnlockCallback implements UnlockCallback {
    final KeyLocker locker;

    ReverifyUnlockCallback(KeyLocker v) {
        locker = v;
    }

    public void onUnlockFailed() {
        locker.goMain(locker.sessionKey, locker.sessionTag, locker);
    }

    public void onUnlocked() {
        locker.goMain(locker.sessionKey, locker.sessionTag, locker);
    }
}
