/*
 * Adds the next page of shop rows when the more footer is tapped. It inserts them just above the
 * footer and hides the footer once every shop in adapter.shops is shown. It also closes the sort
 * panel and logs the new end position.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class SearchMoreTouchListener2 implements View.OnTouchListener {
	final NearbyShopView adapter;
	final LinearLayout itemLayout;
	final RelativeLayout moreLayout;

	SearchMoreTouchListener2(NearbyShopView nearbyShopView,
			LinearLayout itemLayout, RelativeLayout moreLayout) {
		adapter = nearbyShopView;
		this.itemLayout = itemLayout;
		this.moreLayout = moreLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 模拟点击效果
			itemLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			itemLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			if(adapter.orderSelectShown) {
				adapter.orderSelectLayout.setVisibility(View.GONE);
				adapter.orderSelectShown = false;
			}
			// With 12 shops and pageSize 5, the first tap makes pageIndex 2, and 10 < 12, so rows
			// 5 to 9 are added. The second tap makes it 3, and 15 >= 12, so rows 10 and 11 are
			// added and the footer is hidden.
			++adapter.pageIndex;
			LogUploader.recordClick(adapter.context, "NearbyShopItem", "mNearbyShopSearchMoreLinearlayout", adapter.pageSize*adapter.pageIndex, "onTouch");
			if(adapter.pageSize*adapter.pageIndex >= adapter.shops.size()) {
				for(int i=adapter.pageSize*(adapter.pageIndex-1); i<adapter.shops.size(); i++) {
					View view = adapter.createItemView(i);
					// getChildCount() - 1 is the footer's position, so each new row lands before
					// it and the footer stays last.
					adapter.shopListLayout.addView(view, adapter.shopListLayout.getChildCount()-1);
				}
				moreLayout.setVisibility(View.GONE);
			} else {
				for(int i=adapter.pageSize*(adapter.pageIndex-1); i<adapter.pageSize*adapter.pageIndex; i++) {
					View view = adapter.createItemView(i);
					adapter.shopListLayout.addView(view, adapter.shopListLayout.getChildCount()-1);
				}
			}
			itemLayout.setBackgroundResource(0);
			// 取消高亮效果
			break;
		case MotionEvent.ACTION_CANCEL:
			itemLayout.setBackgroundResource(0);
			break;
		}
		return true;
	}
}
