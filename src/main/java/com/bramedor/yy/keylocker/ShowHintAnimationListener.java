/*
 * Makes KeyLocker's clockMusicLayout visible once a show animation ends; start and repeat events
 * are ignored.
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

class ShowHintAnimationListener implements Animation.AnimationListener {
    final KeyLocker locker;

    ShowHintAnimationListener(KeyLocker v) {
        locker = v;
    }

    public void onAnimationEnd(Animation animation) {
        locker.clockMusicLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
