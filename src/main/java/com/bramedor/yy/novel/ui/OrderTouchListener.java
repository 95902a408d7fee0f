/*
 * Opens or closes the sort option panel when the sort header is tapped, and gives the header a
 * pressed background while the finger is down. When it opens the panel, it highlights the option
 * row that matches adapter.orderType, with 0 to 3 standing for recommended, distance, price and
 * popularity; any other value highlights no row.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class OrderTouchListener implements View.OnTouchListener {
	final NearbyShopView adapter;

	OrderTouchListener(NearbyShopView nearbyShopView) {
		adapter = nearbyShopView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {		
		case MotionEvent.ACTION_DOWN:
			// 模拟点击效果
			adapter.orderLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
			// Padding is reset after the background is set, because a background drawable that has
			// padding would otherwise change it.
			adapter.orderLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(adapter.context, "NearbyShopItem", "mNearbyShopOrderLinearlayout", -1, "onTouch");
			// 点击后展开选择排序功能
			if(adapter.orderSelectShown) {
				adapter.orderSelectLayout.setVisibility(View.GONE);
				adapter.orderSelectShown = false;
			} else {
				adapter.orderSelectLayout.setVisibility(View.VISIBLE);
				// 先展示高亮，再去点击选择
				
				if(adapter.orderType == 0) {
					adapter.recommendLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
					adapter.distanceLayout.setBackgroundResource(0);
					adapter.priceLayout.setBackgroundResource(0);
					adapter.heatLayout.setBackgroundResource(0);
				} else if(adapter.orderType == 1) {
					adapter.distanceLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
					adapter.recommendLayout.setBackgroundResource(0);
					adapter.priceLayout.setBackgroundResource(0);
					adapter.heatLayout.setBackgroundResource(0);
				} else if(adapter.orderType == 2) {
					adapter.priceLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
					adapter.recommendLayout.setBackgroundResource(0);
					adapter.distanceLayout.setBackgroundResource(0);
					adapter.heatLayout.setBackgroundResource(0);
				} else if(adapter.orderType == 3) {
					adapter.heatLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
					adapter.recommendLayout.setBackgroundResource(0);
					adapter.distanceLayout.setBackgroundResource(0);
					adapter.priceLayout.setBackgroundResource(0);
				}
				adapter.orderSelectShown = true;				
			}
			// The pressed look is cleared on both release and cancel.
			adapter.orderLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			adapter.orderLayout.setBackgroundResource(0);
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps this listener receiving the
		// later ACTION_UP.
		return true;
	}
}
