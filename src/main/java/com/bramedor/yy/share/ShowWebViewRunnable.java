/*
 * Sets the activity's progress bar to VISIBLE; HideWebViewRunnable sets it back to INVISIBLE.
 */
package com.bramedor.yy.share;

import android.view.View;

class ShowWebViewRunnable implements Runnable
{

	   final SinaWebViewActivity activity;
	   
	   ShowWebViewRunnable(SinaWebViewActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void run()
	   {
		   activity.progressBar.setVisibility(View.VISIBLE);
	   }
}
