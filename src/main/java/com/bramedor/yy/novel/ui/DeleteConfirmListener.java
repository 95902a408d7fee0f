/*
 * Positive-button handler of the single-delete dialog: it logs the confirmation, closes the dialog
 * and popup, stops speech and asks MainActivity to remove the item at herSaidView.index. The index
 * is read only when the button is pressed, so it must still match the bubble's position at that
 * moment.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BubbleDeleteClickListener parent;

    DeleteConfirmListener(BubbleDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        LogUploader.recordClick(this.parent.parent.herSaidView.context, "her_said", "hersaid_pop_delete_pos", -1, null);
        dialog.cancel();
        this.parent.parent.herSaidView.helpPopup.dismiss();
        ((MainActivity) this.parent.parent.herSaidView.context).stopTts();
        ((MainActivity) this.parent.parent.herSaidView.context).removeItemAt(this.parent.parent.herSaidView.index);
    }
}
