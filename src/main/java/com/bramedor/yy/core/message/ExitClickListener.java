/*
 * Negative-button handler of the upgrade dialog: it logs the click under the same stats key as the
 * upgrade button, cancels the dialog and finishes the activity, so declining a forced upgrade
 * closes the screen.
 */
package com.bramedor.yy.core.message;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.MainActivity;

final class ExitClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	ExitClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		//stats:cancel click
		LogUploader.recordClick(activity,  
				"MainActivity", "force_download_pos", -1, null);

		final DialogInterface dlg = dialog;
		dlg.cancel();
		
		//quit activity
		activity.finish();
	}
}
