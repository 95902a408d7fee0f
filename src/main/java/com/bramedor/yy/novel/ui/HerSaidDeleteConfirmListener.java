/*
 * Positive button of the single-card delete dialog. It records the click and closes the dialog and
 * the popup. It then stops any speech and removes the card at herSaidItem.index, so the card's
 * context must be a MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class HerSaidDeleteConfirmListener implements DialogInterface.OnClickListener {

    final HerSaidDeleteClickListener parent;

    HerSaidDeleteConfirmListener(HerSaidDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(parent.parent.herSaidItem.context,
                "her_said", "hersaid_pop_delete_pos", -1, null);
        dialog.cancel();
        parent.parent.herSaidItem.popupWindow.dismiss();
        ((MainActivity) parent.parent.herSaidItem.context).stopTts();
        ((MainActivity) parent.parent.herSaidItem.context).removeItemAt(parent.parent.herSaidItem.index);
    }

}
