/*
 * Cancel button handler for NickNameDialog: records the click with LogUploader, tagged with the
 * cancel label, then dismisses without saving.
 */
package com.bramedor.yy.menu.dialog;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class NickNameCancelListener implements View.OnClickListener{

	final NickNameDialog dialog;
	
	NickNameCancelListener(NickNameDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(dialog.context,
				"NickNameSettingDialog", "menu_nickname_cancle_imagebutton", -1, "取消");
		dialog.dismiss();
	}
}
