/*
 * Opens the delete-all confirmation dialog from the said-card popup. Each button gets a listener
 * holding this object, so it can reach the card through parent.holder.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class MeSaidDeleteAllListener implements View.OnClickListener {
	
	final MeSaidLongClickListener parent;
	
	MeSaidDeleteAllListener(MeSaidLongClickListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(parent.holder.context, "me_said", "hersaid_pop_deleteall", -1, null);
		// The dialog is cancelable, so a back press closes it without calling either button
		// listener.
		new AlertDialog.Builder(parent.holder.context)
				.setTitle("删除全部记录")
				.setMessage("是否要删除全部记录？")
				.setCancelable(true)
				.setPositiveButton("确定",
				new MeSaidDeleteAllConfirmListener(this))
				.setNegativeButton("取消",new MeSaidDeleteAllCancelListener(this)).show();
	}	
}
