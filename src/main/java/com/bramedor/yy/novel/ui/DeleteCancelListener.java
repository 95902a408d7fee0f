/*
 * Negative-button handler of the single-delete confirmation dialog: it logs the refusal, cancels
 * the dialog and dismisses the HerSaidView popup, reached through BubbleDeleteClickListener and
 * BubbleLongClickListener, and removes nothing.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final BubbleDeleteClickListener parent;

    DeleteCancelListener(BubbleDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        LogUploader.recordClick(this.parent.parent.herSaidView.context, "her_said", "hersaid_pop_delete_neg", -1, null);
        dialog.cancel();
        this.parent.parent.herSaidView.helpPopup.dismiss();
    }
}
