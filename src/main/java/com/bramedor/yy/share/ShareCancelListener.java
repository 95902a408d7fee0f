/*
 * Dialog cancel listener that routes the cancel to the activity's cancelShare, the same step the
 * success and failure runnables finish with.
 */
package com.bramedor.yy.share;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener
{

	   final BrameDorShareContentActivity activity;
	   
	   ShareCancelListener(BrameDorShareContentActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void onCancel(DialogInterface dialog)
	   {
	      activity.cancelShare();
	   }
}
