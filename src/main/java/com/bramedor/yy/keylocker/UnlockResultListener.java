/*
 * Bridges unlock view events to an UnlockCallback. Only a successful finish reaches the callback,
 * through onUnlocked. A failed finish and every other event are dropped, so onUnlockFailed is
 * never called from here.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.keylocker.unlock.UnlockCallback;
import com.bramedor.yy.keylocker.unlock.UnlockListener;

class UnlockResultListener implements UnlockListener {
    final KeyLocker locker;
    final UnlockCallback action;

    UnlockResultListener(KeyLocker v, UnlockCallback callback) {
        locker = v;
        action = callback;
    }

    public void onUnlockStart() {
        //ignore
    }

    public void onUnlockProgress(int toneCount) {
        //ignore
    }

    public void onUnlockReset() {
        //ignore
    }

    public void onUnlockCancel() {
        //ignore
    }

    public void onUnlockStateChanged(boolean success) {
        //ignore
    }

    public void onUnlockFinished(boolean success) {
        if (success) {
            action.onUnlocked();
        }
    }
}
