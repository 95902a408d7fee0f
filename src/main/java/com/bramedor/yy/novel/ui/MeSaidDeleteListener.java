/*
 * Asks for confirmation before deleting one record. The confirm and cancel listeners both keep
 * this object so they can reach the card's popup, context and index.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class MeSaidDeleteListener implements View.OnClickListener {
	
	final MeSaidLongClickListener parent;
	
	MeSaidDeleteListener(MeSaidLongClickListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(parent.holder.context, "me_said", "hersaid_pop_delete", -1, null);
		// Cancelable dialog: a back press dismisses it without calling either button listener.
		new AlertDialog.Builder(parent.holder.context)
				.setTitle("删除记录")
				.setMessage("是否要删除该条记录？")
				.setCancelable(true)
				.setPositiveButton("确定",
						new MeSaidDeleteConfirmListener(this))
				.setNegativeButton("取消",
						new MeSaidDeleteCancelListener(this)).show();
	}	
}
