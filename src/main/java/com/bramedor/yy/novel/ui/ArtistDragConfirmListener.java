/*
 * Positive-button handler of the dialog from ArtistDragLongClickListener; it reaches the
 * MusicPlayer through the parent listener and calls release(true).
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class ArtistDragConfirmListener implements DialogInterface.OnClickListener {
	
	final ArtistDragLongClickListener parent;
	
	ArtistDragConfirmListener(ArtistDragLongClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.bar.release(true);
	}
}
