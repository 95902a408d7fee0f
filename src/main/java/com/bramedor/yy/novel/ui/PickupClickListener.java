/*
 * Switches back to the pickup panel and marks the item checked, as onEnter() does.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class PickupClickListener implements View.OnClickListener {
	final NearbyShopView adapter;

	PickupClickListener(NearbyShopView nearbyShopView) {
		adapter = nearbyShopView;
	}

	@Override
	public void onClick(View view) {
		adapter.showPickup();
		adapter.checked = true;
	}
}
