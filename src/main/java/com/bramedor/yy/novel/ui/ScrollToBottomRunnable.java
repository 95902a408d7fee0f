/*
 * Runnable that scrolls mainScrollView fully to its bottom, so the newest content is in view when
 * it runs.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {

    final MainActivity activity;

    ScrollToBottomRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainScrollView.fullScroll(View.FOCUS_DOWN);
    }

}
