/*
 * Touch listener for the resend buttons that returns false for every action, so each touch still
 * reaches the button's own click handling.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final MeSaidCard owner;
    NoOpTouchListener(MeSaidCard owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            default:
                return false;
        }
    }
}
