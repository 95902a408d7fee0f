/*
 * Removes the child at index from contentLayout, releases recycled help items, recomputes the fill
 * height with no target item and redraws the layout. Any exception is printed and swallowed.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.ui.main.BaseItem;

class RemoveViewRunnable implements Runnable {

    final MainActivity activity;

    final int index;

    RemoveViewRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            activity.contentLayout.removeViewAt(index);
            activity.helpItemList.releaseRecycled();
            activity.updateFillHeight((BaseItem) null);
            activity.contentLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
