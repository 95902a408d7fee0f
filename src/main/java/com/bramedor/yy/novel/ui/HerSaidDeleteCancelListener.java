/*
 * Negative button of the single-card delete dialog. It records the click, cancels the dialog and
 * dismisses the card's long-press popup, leaving the card in place.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class HerSaidDeleteCancelListener implements DialogInterface.OnClickListener {

    final HerSaidDeleteClickListener parent;

    HerSaidDeleteCancelListener(HerSaidDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(parent.parent.herSaidItem.context, "her_said",
                "hersaid_pop_delete_neg", -1, null);
        dialog.cancel();
        parent.parent.herSaidItem.popupWindow.dismiss();
    }

}
