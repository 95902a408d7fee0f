/*
 * Cancel-button listener that dismisses only the warning, leaving the image dialog and
 * shareImageFlag untouched.
 */
package com.bramedor.yy.share;

import android.view.View;

class ShareWarningCancelListener implements View.OnClickListener
{

	   final ShareWarningDialog warningDialog;
	   
	   ShareWarningCancelListener(ShareWarningDialog warningDialog)
	   {
	      this.warningDialog = warningDialog;
	   }

	   public void onClick(View v)
	   {
		   warningDialog.dismiss();
	   }
}
