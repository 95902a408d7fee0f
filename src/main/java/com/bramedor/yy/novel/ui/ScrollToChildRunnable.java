/*
 * Scrolls mainScrollView so that the top of contentLayout's child at index sits at the top of the
 * view. The child's top is read when the runnable runs, not when it is created.
 */
package com.bramedor.yy.novel.ui;

class ScrollToChildRunnable implements Runnable {

    final MainActivity activity;

    final int index;

    ScrollToChildRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        int top = activity.contentLayout.getChildAt(index).getTop();
        activity.mainScrollView.scrollTo(0, top);
    }

}
