package com.bramedor.yy.keylocker;

class ClearViewsRunnable implements Runnable {
    final KeyLocker locker;

    ClearViewsRunnable(KeyLocker v) {
        locker = v;
    }

    /**
     * Removes every child of viewContainer when run.
     */
    public void run() {
        locker.viewContainer.removeAllViews();
    }
}
