/*
 * Controls the big picture view's top bar on gallery taps. If the bar is hidden and auto-hide is
 * on, message 5 is sent to the UI handler and the bar counts as shown. Auto-hide is then enabled,
 * and while the bar counts as shown a DelayedMessageThread is started with 2600, 3 and true, after
 * which the flag is cleared.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.AdapterView;

public class PicItemClickListener implements AdapterView.OnItemClickListener {
	final BigPicActivity activity;
	
	public PicItemClickListener(BigPicActivity thiz) {
		this.activity = thiz;
	}
	
	@Override 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!activity.topBarShown && activity.autoHideEnabled) {
			// show if not show
			activity.uiHandler.sendEmptyMessage(5);
			activity.topBarShown = true;
		}
		activity.autoHideEnabled = true;
		if(activity.topBarShown) {
			// shown, then hide after a delay
			DelayedMessageThread hideThread = new DelayedMessageThread(activity,
					2600, 3, true);
			hideThread.start();
		
			// add a flag
			activity.topBarShown = false;

		}
		
		// Replaces itself with GalleryItemClickListener, so only the first tap runs this code.
		activity.gallery.setOnItemClickListener(new GalleryItemClickListener(activity));
	}
}
