/*
 * Posted by HerSaidItem.switchToNext when scrollDown is true, it adds the next item through
 * MainActivity.addItemView(next, true) without scrolling.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.ui.main.BaseItem;

class ShowItemRunnable implements Runnable {
    final BaseItem next;
    final HerSaidItem herSaidItem;

    ShowItemRunnable(HerSaidItem herSaidItem, BaseItem baseItem) {
        this.herSaidItem = herSaidItem;
        this.next = baseItem;
    }

    @Override
    public void run() {
        ((MainActivity) this.herSaidItem.context).addItemView(this.next, true);
    }
}
