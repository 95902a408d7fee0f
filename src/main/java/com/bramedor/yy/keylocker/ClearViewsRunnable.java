package com.bramedor.yy.keylocker;

class ClearViewsRunnable implements Runnable {
    final KeyLocker locker;

    ClearViewsRunnable(KeyLocker v) {
        locker = v;
    }

    /**
     * Removes every child of miniVrLayout when run.
     */
    public void run() {
        locker.miniVrLayout.removeAllViews();
    }
}
