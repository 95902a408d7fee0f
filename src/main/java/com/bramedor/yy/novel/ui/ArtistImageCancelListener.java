/*
 * Negative-button handler for the close-music dialog built by ArtistImageLongClickListener; it
 * only dismisses the dialog and leaves playback untouched.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class ArtistImageCancelListener implements DialogInterface.OnClickListener {
	
	final ArtistImageLongClickListener parent;
	
	ArtistImageCancelListener(ArtistImageLongClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
