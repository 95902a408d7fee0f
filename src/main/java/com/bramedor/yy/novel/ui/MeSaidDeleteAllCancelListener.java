/*
 * Negative button of the delete-all confirmation dialog: it logs the refusal, cancels the dialog
 * and also closes the card popup that opened it, reached through two parent hops.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class MeSaidDeleteAllCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final MeSaidDeleteAllListener parent;
	
	MeSaidDeleteAllCancelListener(MeSaidDeleteAllListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUploader.recordClick(parent.parent.holder.context, "me_said", "hersaid_pop_deleteall_neg", -1, null);
		dialog.cancel();
		parent.parent.holder.popup.dismiss();

	}	
}
