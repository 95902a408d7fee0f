/*
 * Gallery tap handler that re-enables the activity's auto-hide, sending message 3 to its uiHandler
 * only when auto-hide was off.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.AdapterView;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener{
	final BigPicActivity activity;
	public GalleryItemClickListener(BigPicActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if(!activity.autoHideEnabled)
			activity.uiHandler.sendEmptyMessage(3);
		activity.autoHideEnabled=true;
	}
}
