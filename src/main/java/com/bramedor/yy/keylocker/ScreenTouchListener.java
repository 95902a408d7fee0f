/*
 * Hides any hint error on every touch and returns false, so the touched view still handles the
 * event normally.
 */
package com.bramedor.yy.keylocker;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchListener implements View.OnTouchListener {
    final KeyLocker locker;

    ScreenTouchListener(KeyLocker v) {
        locker = v;
    }

    public boolean onTouch(View v, MotionEvent event) {
        locker.hideHintError();
        return false;
    }
}
