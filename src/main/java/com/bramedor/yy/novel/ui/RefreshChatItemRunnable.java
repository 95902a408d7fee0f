/*
 * Deferred task that adds the given item with MainActivity.addItemView(item, false) and then calls
 * scrollToBottom, so the scroll runs after the item is added.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.ui.main.BaseItem;

class RefreshChatItemRunnable implements Runnable {
    final BaseItem item;
    final HerSaidView herSaidView;

    RefreshChatItemRunnable(HerSaidView herSaidView, BaseItem baseItem) {
        this.herSaidView = herSaidView;
        this.item = baseItem;
    }

    @Override
    public void run() {
        ((MainActivity) this.herSaidView.context).addItemView(this.item, false);
        ((MainActivity) this.herSaidView.context).scrollToBottom();
    }
}
