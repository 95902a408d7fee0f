/*
 * Ends a hide animation by making KeyLocker's clockMusicLayout invisible and clearing clockHidden;
 * start and repeat events do nothing.
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.view.animation.Animation;

class HideHintAnimationListener implements Animation.AnimationListener {
    final KeyLocker locker;

    HideHintAnimationListener(KeyLocker v) {
        locker = v;
    }

    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the layout's space reserved.
        locker.clockMusicLayout.setVisibility(View.INVISIBLE);
        locker.clockHidden = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
