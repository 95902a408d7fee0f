/*
 * Delete-area click listener for ShareImageDialog. It opens a ShareWarningDialog and passes the
 * dialog's context, image path, the dialog itself and its parentLayout, which the confirm step
 * hides.
 */
package com.bramedor.yy.share;

import android.view.View;
import android.view.Window;

class ShareImageDeleteListener implements View.OnClickListener
{

	   final ShareImageDialog imageDialog;
	   
	   ShareImageDeleteListener(ShareImageDialog imageDialog)
	   {
	      this.imageDialog = imageDialog;
	   }

	   public void onClick(View v)
	   {
		   ShareWarningDialog warningDialog = new ShareWarningDialog(imageDialog.context, imageDialog.imagePath, imageDialog,imageDialog.parentLayout);
		   // The feature must be requested before show(), while the window is not yet created.
		   warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   warningDialog.show();
	   }
}
