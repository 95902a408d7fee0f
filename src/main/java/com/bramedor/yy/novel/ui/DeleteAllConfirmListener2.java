package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

import java.util.HashMap;
import java.util.Map;

class DeleteAllConfirmListener2 implements DialogInterface.OnClickListener {

    final DeleteAllClickListener parent;

    DeleteAllConfirmListener2(DeleteAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(parent.parent.herSaidItem.context, "her_said",
                "hersaid_pop_deleteall_pos", -1, null);
        // Order matters: close the dialog and popup, clear entries with trimItems(0), then stop
        // speech and put the notice item in place as the current text item.
        dialog.cancel();
        parent.parent.herSaidItem.popupWindow.dismiss();
        ((MainActivity) parent.parent.herSaidItem.context).trimItems(0);
        Map params = new HashMap();
        params.put("words", "历史已删除！");
        // The notice card is built from a map whose only key is "words".
        HerSaidItem toBeRemoved = new HerSaidItem(parent.parent.herSaidItem.context, params, false);
        ((MainActivity) parent.parent.herSaidItem.context).stopTts();
        ((MainActivity) parent.parent.herSaidItem.context).removeItem(toBeRemoved, 0);
        ((MainActivity) parent.parent.herSaidItem.context).setCurrentTextItem(toBeRemoved);
    }

}
