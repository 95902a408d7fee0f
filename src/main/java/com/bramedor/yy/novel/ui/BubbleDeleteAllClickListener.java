/*
 * Click handler for the delete-all button in a HerSaidView bubble popup: it logs the click and
 * opens a cancelable confirmation dialog. The positive button runs DeleteAllConfirmListener and
 * the negative button runs DeleteAllCancelListener, and each of those dismisses the popup itself.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class BubbleDeleteAllClickListener implements View.OnClickListener {
    final BubbleLongClickListener parent;

    BubbleDeleteAllClickListener(BubbleLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.parent.herSaidView.context, "her_said", "hersaid_pop_deleteall", -1, null);
        new AlertDialog.Builder(this.parent.herSaidView.context).setTitle("删除全部记录").setMessage("是否要删除全部记录？").setCancelable(true).setPositiveButton("确定", new DeleteAllConfirmListener(this)).setNegativeButton("取消", new DeleteAllCancelListener(this)).show();
    }
}
