/*
 * After the hide animation, removes the unlock view's left layout from layout and sets its
 * soundState to 3.
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

class UnlockViewHideListener implements Animation.AnimationListener {
    final unLockView view;

    UnlockViewHideListener(unLockView v) {
        view = v;
    }

    public void onAnimationEnd(Animation animation) {
        view.leftLayout.setVisibility(View.GONE);
        view.soundState = 3;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
