/*
 * Keeps BigPicActivity's picture state in step with the gallery selection: the selected position
 * is wrapped onto the URL list, and the current URL, index and position dots are updated.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.AdapterView;

public class BigPicItemSelectListener implements AdapterView.OnItemSelectedListener {
	
	final BigPicActivity activity;
	
	public BigPicItemSelectListener(BigPicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		//被选中的事件处理
		activity.loadCount = position % activity.pictureUrlList.size();
		// loadCount is the position modulo the list size; with 5 URLs, position 12 gives 2. An
		// empty pictureUrlList makes the modulo throw ArithmeticException.
		activity.picUrlInfo = (String) activity.pictureUrlList.get(activity.loadCount);
		// currentIndex keeps the raw, unwrapped position.
		activity.currentIndex = position;
		activity.doNothing();
		activity.showPoint(position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		//这个事件就是空的，不处理
	}
}
