/*
 * Confirms removal of the attached image. If the path names an existing file, it hides
 * deleteLayout, clears shareImageFlag and closes both the warning and the image dialog; otherwise
 * it closes only the warning.
 */
package com.bramedor.yy.share;

import android.view.View;

import java.io.File;

class ShareWarningConfirmListener implements View.OnClickListener
{

	   final ShareWarningDialog warningDialog;
	   
	   ShareWarningConfirmListener(ShareWarningDialog warningDialog)
	   {
	      this.warningDialog = warningDialog;
	   }

	   public void onClick(View v)
	   {
		   if(warningDialog.imagePath!=null&&!"".equals(warningDialog.imagePath)){
			   if(new File(warningDialog.imagePath).exists()){
				   // The context must be the BrameDorShareContentActivity, because the next line
				   // casts it to clear shareImageFlag.
				   warningDialog.deleteLayout.setVisibility(View.GONE);
				   ((BrameDorShareContentActivity)warningDialog.context).shareImageFlag= false;
				   warningDialog.dismiss();
				   warningDialog.imageDialog.dismiss();
			   }else{
				   warningDialog.dismiss();
			   }
		   }else{
			   warningDialog.dismiss();
		   }
		   
	   }
}
