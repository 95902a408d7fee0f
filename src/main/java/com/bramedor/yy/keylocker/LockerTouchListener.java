/*
 * Forwards every touch on the attached view to KeyLocker's artworkLayout and returns true, so the
 * attached view consumes the whole gesture.
 */
package com.bramedor.yy.keylocker;

import android.view.MotionEvent;
import android.view.View;

class LockerTouchListener implements View.OnTouchListener {
    final KeyLocker locker;

    LockerTouchListener(KeyLocker v) {
        locker = v;
    }

    public boolean onTouch(View v, MotionEvent event) {
        locker.artworkLayout.onTouchEvent(event);
        return true;
    }
}
