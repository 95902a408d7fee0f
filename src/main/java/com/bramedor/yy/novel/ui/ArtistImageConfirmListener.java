/*
 * Positive-button handler of the dialog from ArtistImageLongClickListener; it reaches the
 * MusicPlayer through the parent listener and calls release(true).
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class ArtistImageConfirmListener implements DialogInterface.OnClickListener {
	
	final ArtistImageLongClickListener parent;
	
	ArtistImageConfirmListener(ArtistImageLongClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.bar.release(true);
	}
}
