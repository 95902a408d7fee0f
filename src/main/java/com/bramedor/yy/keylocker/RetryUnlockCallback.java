/*
 * Unlock callback that calls goMain with the locker's current sessionKey and sessionTag, on
 * success and on failure alike.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.keylocker.unlock.UnlockCallback;

class RetryUnlockCallback implements UnlockCallback {
    final KeyLocker locker;

    RetryUnlockCallback(KeyLocker v) {
        locker = v;
    }

    public void onUnlockFailed() {
        locker.goMain(locker.sessionKey, locker.sessionTag, locker);
    }

    public void onUnlocked() {
        locker.goMain(locker.sessionKey, locker.sessionTag, locker);
    }
}
