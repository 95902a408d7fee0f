package com.bramedor.yy.novel.ui;

import android.view.View;

class ShopSearchClickListener implements View.OnClickListener{
    final NearbyShopView fragment;

    ShopSearchClickListener(NearbyShopView shopView) {
        fragment = shopView;
    }
    @Override
    public void onClick(View v) {
        // fragment.context is cast to MainActivity, so this listener only works when that is the
        // host activity. pickupVisible is cleared after the help item is shown.
        fragment.hidePickup();
        ((MainActivity)fragment.context).getHelpItemList().selectItem(fragment.helpItem);
        ((MainActivity)fragment.context).showHelpItem(fragment.helpItem);
        fragment.pickupVisible = false;
    }

}
