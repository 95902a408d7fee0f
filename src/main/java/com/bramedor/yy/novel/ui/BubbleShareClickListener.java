/*
 * Click handler for the share button in a HerSaidView bubble popup: it dismisses the popup and
 * calls OptionsMenuController.shareWithImage with the view's context, which must be a
 * MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.menu.OptionsMenuController;

class BubbleShareClickListener implements View.OnClickListener {
    final BubbleLongClickListener parent;

    BubbleShareClickListener(BubbleLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.herSaidView.helpPopup.dismiss();
        OptionsMenuController.shareWithImage((MainActivity) this.parent.herSaidView.context);
    }
}
