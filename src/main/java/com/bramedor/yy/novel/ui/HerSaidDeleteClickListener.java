/*
 * Click handler for the delete button in a HerSaidItem popup: it logs the click and opens a
 * cancelable confirmation dialog that hands the answer to HerSaidDeleteConfirmListener or
 * HerSaidDeleteCancelListener. The popup is not dismissed here.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class HerSaidDeleteClickListener implements View.OnClickListener {
    final HerSaidLongClickListener parent;

    HerSaidDeleteClickListener(HerSaidLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.parent.herSaidItem.context, "her_said", "hersaid_pop_delete", -1, null);
        new AlertDialog.Builder(this.parent.herSaidItem.context).setTitle("删除记录").setMessage("是否要删除该条记录？").setCancelable(true).setPositiveButton("确定", new HerSaidDeleteConfirmListener(this)).setNegativeButton("取消", new HerSaidDeleteCancelListener(this)).show();
    }
}
