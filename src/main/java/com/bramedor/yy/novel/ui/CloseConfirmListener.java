/*
 * Positive-button handler of the dialog from CloseClickListener; it reaches the MusicPlayer
 * through the parent listener and calls release(true).
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class CloseConfirmListener implements DialogInterface.OnClickListener {
	
	final CloseClickListener parent;
	
	CloseConfirmListener(CloseClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.bar.release(true);
	}
}
