/*
 * Negative-button handler for the close-music dialog built by ArtistDragLongClickListener; it only
 * dismisses the dialog and leaves playback untouched.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class ArtistDragCancelListener implements DialogInterface.OnClickListener {
	
	final ArtistDragLongClickListener parent;
	
	ArtistDragCancelListener(ArtistDragLongClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
