/*
 * Shows the clock view through the KeyLocker singleton and logs it, unless the given unLockView
 * has a launch pending.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.util.Logger;

class ClockMusicFlyInRunnable implements Runnable {
    final unLockView view;

    ClockMusicFlyInRunnable(unLockView v) {
        view = v;
    }

    public void run() {
        if (!view.launchPending) {
            KeyLocker.getInstance().showClockView();
            Logger.info("ClockMusic", "clockAndMusicFlyIn");
        }
    }
}
