/*
 * Negative-button handler of the delete-all confirmation dialog: it logs the refusal, cancels the
 * dialog and dismisses the bubble popup, reached through BubbleDeleteAllClickListener and
 * BubbleLongClickListener, without touching any records.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class DeleteAllCancelListener implements DialogInterface.OnClickListener {
    final BubbleDeleteAllClickListener parent;

    DeleteAllCancelListener(BubbleDeleteAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        LogUploader.recordClick(this.parent.parent.herSaidView.context, "her_said", "hersaid_pop_deleteall_neg", -1, null);
        dialog.cancel();
        this.parent.parent.herSaidView.helpPopup.dismiss();
    }
}
