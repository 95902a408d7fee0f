/*
 * When a panel animation ends, shows KeyLocker's controlLayout if it exists and removes
 * unlockLayout from layout, swapping one panel for the other.
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelAnimationListener implements Animation.AnimationListener {
    final KeyLocker locker;

    ShowPanelAnimationListener(KeyLocker v) {
        locker = v;
    }

    public void onAnimationEnd(Animation animation) {
        // Only controlLayout is null-checked here.
        if (locker.controlLayout != null) {
            locker.controlLayout.setVisibility(View.VISIBLE);
        }
        locker.unlockLayout.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
