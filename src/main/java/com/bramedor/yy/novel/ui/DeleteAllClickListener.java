/*
 * Delete-all entry of a card's long-press popup. It records the tap, then opens a cancelable
 * confirmation dialog. Both of the dialog's button listeners receive this listener, so they can
 * reach the card's context and popup.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class DeleteAllClickListener implements View.OnClickListener {

    final HerSaidLongClickListener parent;

    DeleteAllClickListener(HerSaidLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(parent.herSaidItem.context, "her_said", "hersaid_pop_deleteall", -1,
                null);
        // The title and message ask whether to delete all records. The positive and negative
        // buttons read confirm and cancel.
        new AlertDialog.Builder(parent.herSaidItem.context).setTitle("删除全部记录")
                .setMessage("是否要删除全部记录？").setCancelable(true)
                .setPositiveButton("确定", new DeleteAllConfirmListener2(this))
                .setNegativeButton("取消", new DeleteAllCancelListener2(this)).show();
    }

}
