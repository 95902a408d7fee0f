/*
 * Popup entry that first dismisses the card's long-press popup, then starts image sharing through
 * OptionsMenuController. The card's context must be a MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.menu.OptionsMenuController;

class MenuOpenClickListener implements View.OnClickListener {

    final HerSaidLongClickListener parent;

    MenuOpenClickListener(HerSaidLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.herSaidItem.popupWindow.dismiss();
        OptionsMenuController.shareWithImage((MainActivity) parent.herSaidItem.context);
    }

}
