/*
 * Negative button of the single-record delete dialog: it records the click, cancels the dialog and
 * closes the card's popup menu, leaving the record in place.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

class MeSaidDeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final MeSaidDeleteListener parent;
	
	MeSaidDeleteCancelListener(MeSaidDeleteListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUploader.recordClick(parent.parent.holder.context, "me_said", "hersaid_pop_delete_neg", -1, null);
		dialog.cancel();
		parent.parent.holder.popup.dismiss();
	}	
}
