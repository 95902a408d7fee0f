/*
 * Click listener whose only action is to dismiss the ShareFailDialog it was built with, which
 * attaches it to the failure layout.
 */
package com.bramedor.yy.share;

import android.view.View;

class ShareFailDismissListener implements View.OnClickListener
{

	   final ShareFailDialog failDialog;
	   
	   ShareFailDismissListener(ShareFailDialog failDialog)
	   {
	      this.failDialog = failDialog;
	   }

	   public void onClick(View v)
	   {
		   
		   failDialog.dismiss();
	   }
}
