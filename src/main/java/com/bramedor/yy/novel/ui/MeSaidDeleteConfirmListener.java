/*
 * Positive button of the single-record delete dialog: it records the click, closes the dialog and
 * the popup, then asks MainActivity to remove the item at the card's stored index.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class MeSaidDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final MeSaidDeleteListener parent;
	
	MeSaidDeleteConfirmListener(MeSaidDeleteListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUploader.recordClick(parent.parent.holder.context, "me_said", "hersaid_pop_delete_pos", -1, null);
		dialog.cancel();
		parent.parent.holder.popup.dismiss();
		((MainActivity)parent.parent.holder.context).removeItemAt(parent.parent.holder.index);
	}	
}
