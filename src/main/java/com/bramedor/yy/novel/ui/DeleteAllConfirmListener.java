/*
 * Positive-button handler of the delete-all dialog. After logging, cancelling the dialog and
 * dismissing the popup, it calls MainActivity.trimItems(0) and builds a HerSaidItem announcing
 * that the history was deleted. It then stops speech and passes that item to removeItem(item, 0)
 * and setCurrentTextItem.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

import java.util.HashMap;
import java.util.Map;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final BubbleDeleteAllClickListener parent;

    DeleteAllConfirmListener(BubbleDeleteAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        LogUploader.recordClick(this.parent.parent.herSaidView.context, "her_said", "hersaid_pop_deleteall_pos", -1, null);
        dialog.cancel();
        this.parent.parent.herSaidView.helpPopup.dismiss();
        ((MainActivity) this.parent.parent.herSaidView.context).trimItems(0);
        Map<String, Object> params = new HashMap<>();
        params.put("words", "历史已删除！");
        // auto is false, so this item's switchToNext posts ShowItemThenHideRunnable.
        HerSaidItem item = new HerSaidItem(this.parent.parent.herSaidView.context, params, false);
        ((MainActivity) this.parent.parent.herSaidView.context).stopTts();
        ((MainActivity) this.parent.parent.herSaidView.context).removeItem(item, 0);
        ((MainActivity) this.parent.parent.herSaidView.context).setCurrentTextItem(item);
    }
}
