/*
 * Dismisses the ShareImageDialog it holds; that dialog attaches it to its image view, so tapping
 * the picture closes the preview.
 */
package com.bramedor.yy.share;

import android.view.View;

class ShareImageDismissListener implements View.OnClickListener
{

	   final ShareImageDialog imageDialog;
	   
	   ShareImageDismissListener(ShareImageDialog imageDialog)
	   {
	      this.imageDialog = imageDialog;
	   }

	   public void onClick(View v)
	   {
		   
		   imageDialog.dismiss();
	   }
}
