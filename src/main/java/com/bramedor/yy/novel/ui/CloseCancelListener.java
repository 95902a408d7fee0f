/*
 * Negative-button handler for the close-music dialog built by CloseClickListener; it only
 * dismisses the dialog.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class CloseCancelListener implements DialogInterface.OnClickListener {
	
	final CloseClickListener parent;
	
	CloseCancelListener(CloseClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
