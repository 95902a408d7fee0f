/*
 * Cancel button handler for CreateFolderDialog: logs the click through LogUploader with a null
 * value, then dismisses without creating anything.
 */
package com.bramedor.yy.menu.dialog;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class FolderNameCancelListener implements View.OnClickListener{

	final CreateFolderDialog dialog;
	
	FolderNameCancelListener(CreateFolderDialog dialog){
		this.dialog=dialog;
	}
    
	@Override
	public void onClick(View view) {
		LogUploader.recordClick(dialog.context,
				"FolderNameSettingDialog", "menu_foldername_cancle_imagebutton", -1, null);
		dialog.dismiss();
	}
}
