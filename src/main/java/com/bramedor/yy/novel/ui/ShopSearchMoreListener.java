/*
 * Handles the load-more row at the bottom of the shop list. Each lift advances pageIndex and adds
 * the next pageSize shops from fragment.shops just above the row. The row's content is hidden once
 * the last shop has been added. It reaches the NearbyShopView through the ShopOrderSelectListener
 * that created it, and it relies on that listener having reset pageIndex to 1 and placed the row
 * as the last child.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ShopSearchMoreListener implements View.OnTouchListener {
    final ShopOrderSelectListener orderListener;
    final LinearLayout searchMoreLayout;
    final RelativeLayout moreRelative;
    ShopSearchMoreListener(ShopOrderSelectListener orderListener,LinearLayout layout,RelativeLayout relative) {
        this.orderListener = orderListener;
        this.searchMoreLayout =layout;
        this.moreRelative = relative;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
            searchMoreLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            if(orderListener.fragment.orderSelectShown ){
                orderListener.fragment.orderSelectLayout.setVisibility(View.GONE);
                orderListener.fragment.orderSelectShown=false;
            }
            // pageIndex is raised before use, so page n covers indices pageSize*(n-1) through
            // pageSize*n-1. The value logged is pageIndex*pageSize.
            orderListener.fragment.pageIndex++;
            LogUploader.recordClick(orderListener.fragment.context, "NearbyShopItem", "mNearbyShopSearchMoreLinearlayout", orderListener.fragment.pageIndex* orderListener.fragment.pageSize , "onTouch");
            // With pageSize 10 and 25 shops, the first tap makes pageIndex 2; 20 < 25, so items 10
            // to 19 are added. The second tap makes it 3; 30 >= 25, so items 20 to 24 are added
            // and moreRelative is hidden.
            if(orderListener.fragment.pageSize * orderListener.fragment.pageIndex >= orderListener.fragment.shops.size()){
                int begin = orderListener.fragment.pageSize * (orderListener.fragment.pageIndex -1);
                int size = orderListener.fragment.shops.size();
                for(;begin< size ;begin++){
                    // Each new item goes to index getChildCount() - 1, just before the load-more
                    // row, so the row stays last.
                    View v2 = orderListener.fragment.createItemView(begin);
                    // 将加载的布局条目显示在一个特定的位置
                    orderListener.fragment.shopListLayout.addView(v2, orderListener.fragment.shopListLayout.getChildCount() - 1);
                }
                // Only moreRelative is hidden. The LinearLayout that holds this handler stays in
                // the list.
                moreRelative.setVisibility(View.GONE);
                searchMoreLayout.setBackgroundResource(0);
            }else{
                int begin = orderListener.fragment.pageSize* (orderListener.fragment.pageIndex-1);
                int end = orderListener.fragment.pageSize* orderListener.fragment.pageIndex;
                for(;begin < end; begin++){
                    View v2 = orderListener.fragment.createItemView(begin);
                    // 将加载的布局条目显示在一个特定的位置
                    orderListener.fragment.shopListLayout.addView(v2, orderListener.fragment.shopListLayout.getChildCount() - 1);
                }
            }
            // Both branches end with the pressed background cleared.
            searchMoreLayout.setBackgroundResource(0);
            break;
        case MotionEvent.ACTION_CANCEL:
            searchMoreLayout.setBackgroundResource(0);
            break;
        default:
            break;
        }
        return true;
    }
}
