/*
 * Posted by HerSaidItem.switchToNext when scrollDown is false, it adds the next item with
 * addItemView(next, false) and then calls scrollToBottom on the MainActivity behind the item's
 * context.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.ui.main.BaseItem;

class ShowItemThenHideRunnable implements Runnable {
    final BaseItem next;
    final HerSaidItem herSaidItem;

    ShowItemThenHideRunnable(HerSaidItem herSaidItem, BaseItem baseItem) {
        this.herSaidItem = herSaidItem;
        this.next = baseItem;
    }

    @Override
    public void run() {
        ((MainActivity) this.herSaidItem.context).addItemView(this.next, false);
        ((MainActivity) this.herSaidItem.context).scrollToBottom();
    }
}
