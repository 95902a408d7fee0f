/*
 * Sets the activity's progress bar to INVISIBLE, which keeps its layout space; ShowWebViewRunnable
 * makes it visible again.
 */
package com.bramedor.yy.share;

import android.view.View;

class HideWebViewRunnable implements Runnable
{

	   final SinaWebViewActivity activity;
	   
	   HideWebViewRunnable(SinaWebViewActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void run()
	   {
		   activity.progressBar.setVisibility(View.INVISIBLE);
	   }
}
