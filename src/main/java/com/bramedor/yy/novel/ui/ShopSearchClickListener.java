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
        // host activity. The card opens again and becomes the one in use, so the other cards fold.
        fragment.hidePickup();
        ((MainActivity)fragment.context).getHelpItemList().selectItem(fragment);
        fragment.restoreOnResume = false;
    }

}
