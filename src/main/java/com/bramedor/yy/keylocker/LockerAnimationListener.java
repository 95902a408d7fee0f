/*
 * When an animation ends, shows KeyLocker's music control layout only while music is not stopped
 * and removes it from layout otherwise, then calls setMiniVrBottom(false).
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

class LockerAnimationListener implements Animation.AnimationListener {
    final KeyLocker locker;

    LockerAnimationListener(KeyLocker v) {
        locker = v;
    }

    public void onAnimationEnd(Animation animation) {
        if (locker.musicControlCenter.isStopped()) {
            locker.musicControlLayout.setVisibility(View.GONE);
        } else {
            locker.musicControlLayout.setVisibility(View.VISIBLE);
        }
        locker.setMiniVrBottom(false);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
