/*
 * Deferred task that adds the given item through MainActivity.addItemView with true and does not
 * scroll. The view's context must be a MainActivity.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.ui.main.BaseItem;

class ShowChatItemRunnable implements Runnable {
    final BaseItem item;
    final HerSaidView herSaidView;

    ShowChatItemRunnable(HerSaidView herSaidView, BaseItem baseItem) {
        this.herSaidView = herSaidView;
        this.item = baseItem;
    }

    @Override
    public void run() {
        ((MainActivity) this.herSaidView.context).addItemView(this.item, true);
    }
}
