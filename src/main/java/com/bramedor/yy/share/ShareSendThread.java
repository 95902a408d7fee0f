/*
 * Worker thread that records the send click with LogUploader, then calls sendShare with the
 * activity's tempPicPath and the edited text followed by shareSuffix.
 */
package com.bramedor.yy.share;

import com.bramedor.yy.stats.LogUploader;

class ShareSendThread extends Thread
{

	   final BrameDorShareContentActivity activity;
	   
	   ShareSendThread(BrameDorShareContentActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void run()
	   {
	      getId();
	      LogUploader.recordClick(activity, "main", "main_share_send", -1, "content_send");
	      activity.sendShare(activity.tempPicPath, activity.contentEdit.getText().toString() + activity.shareSuffix);
	   }
}
