/*
 * After the show animation, reveals the big circle view, then lets the call and SMS parts, when
 * present, update their own display.
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

class UnlockViewShowListener implements Animation.AnimationListener {
    final unLockView view;

    UnlockViewShowListener(unLockView v) {
        view = v;
    }

    public void onAnimationEnd(Animation animation) {
        view.bigCircleView.setVisibility(View.VISIBLE);
        // unCall and unSms may each be null and are checked separately.
        if (view.unCall != null) {
            view.unCall.showIconOnly();
        }
        if (view.unSms != null) {
            view.unSms.onShown();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
