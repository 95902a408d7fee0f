/*
 * After a successful send, posts code 0 for the success toast, logs the success, cancels the share
 * state and finishes the activity.
 */
package com.bramedor.yy.share;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ShareSuccessRunnable implements Runnable
{

	   final BrameDorShareContentActivity activity;
	   
	   ShareSuccessRunnable(BrameDorShareContentActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void run()
	   {
	      activity.handler.sendEmptyMessage(0);
	      LogUploader.recordClick(activity, "sina", "sina_share_success", -1, null);
	      activity.cancelShare();
	      activity.finish();
	      // Called right after finish() so share_down and share_up animate the closing.
	      activity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
	   }
}
