/*
 * Negative button of the delete-all dialog. It records the click, cancels the dialog and dismisses
 * the card's long-press popup, which it reaches through DeleteAllClickListener and
 * HerSaidLongClickListener.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class DeleteAllCancelListener2 implements DialogInterface.OnClickListener {

    final DeleteAllClickListener parent;

    DeleteAllCancelListener2(DeleteAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(parent.parent.herSaidItem.context, "her_said",
                "hersaid_pop_deleteall_neg", -1, null);
        dialog.cancel();
        parent.parent.herSaidItem.popupWindow.dismiss();
    }

}
