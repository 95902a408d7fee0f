/*
 * Unlock callback that sends the locker's current sessionKey and sessionTag to goMain, whether the
 * unlock succeeds or fails.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.keylocker.unlock.UnlockCallback;

class RestartUnlockCallback implements UnlockCallback {
    final KeyLocker locker;

    RestartUnlockCallback(KeyLocker v) {
        locker = v;
    }

    public void onUnlockFailed() {
        locker.goMain(locker.sessionKey, locker.sessionTag, locker);
    }

    public void onUnlocked() {
        locker.goMain(locker.sessionKey, locker.sessionTag, locker);
    }
}
