/*
 * Handles the four sort options of a NearbyShopView: recommend, distance, price and heat. Pressing
 * highlights the touched option and clears the other three. Lifting sets orderType, re-sorts
 * allShops into shops, rebuilds the first page of the list and closes the selector. The touched
 * view is matched by comparing ids with the four layouts, so each must carry a distinct id. This
 * handler also creates the ShopSearchMoreListener for the load-more row, which reads the same view
 * state through it.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ShopOrderSelectListener implements View.OnTouchListener {
    final NearbyShopView fragment ;
    ShopOrderSelectListener (NearbyShopView shopView){
        this.fragment = shopView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            // A view whose id matches none of the four leaves every background unchanged.
            if(v.getId() == fragment.recommendLayout.getId()){
                fragment.recommendLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
                fragment.distanceLayout.setBackgroundResource(0);
                fragment.priceLayout.setBackgroundResource(0);
                fragment.heatLayout.setBackgroundResource(0);
            }else if(v.getId() == fragment.distanceLayout.getId()){
                fragment.distanceLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
                fragment.recommendLayout.setBackgroundResource(0);
                fragment.priceLayout.setBackgroundResource(0);
                fragment.heatLayout.setBackgroundResource(0);
            }else if(v.getId() == fragment.priceLayout.getId()){
                fragment.priceLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
                fragment.recommendLayout.setBackgroundResource(0);
                fragment.distanceLayout.setBackgroundResource(0);
                fragment.heatLayout.setBackgroundResource(0);
            }else if(v.getId() == fragment.heatLayout.getId()){
                fragment.heatLayout.setBackgroundResource(R.drawable.nearby_shop_order_select_pressed);
                fragment.recommendLayout.setBackgroundResource(0);
                fragment.distanceLayout.setBackgroundResource(0);
                fragment.priceLayout.setBackgroundResource(0);
            }
            break;
        case MotionEvent.ACTION_UP:
            // The mapping is recommend 0, distance 1, price 2 and heat 3, and orderLabels is
            // indexed with the same number below. If no id matches, orderType keeps its previous
            // value and the list is still rebuilt with it.
            if(v.getId() == fragment.recommendLayout.getId()){
                fragment.recommendLayout.setBackgroundResource(0);
                fragment.orderType = 0;
            }else if(v.getId() == fragment.distanceLayout.getId()){
                fragment.distanceLayout.setBackgroundResource(0);
                fragment.orderType = 1;
            }else if(v.getId() == fragment.priceLayout.getId()){
                fragment.priceLayout.setBackgroundResource(0);
                fragment.orderType = 2;
            }else if(v.getId() == fragment.heatLayout.getId()){
                fragment.heatLayout.setBackgroundResource(0);
                fragment.orderType = 3;
            }
            LogUploader.recordClick(fragment.context, "NearbyShopItem", "shopOrderSelectOnTouchListener", fragment.orderType, "更多");
            //重新排序加载视图
            fragment.shops = NearbyShopView.sortShops(fragment.allShops, fragment.orderType, true);
            // Every child except the first is removed, so the first child stays at the top and the
            // old load-more row goes with the items.
            fragment.shopListLayout.removeViews(1, fragment.shopListLayout.getChildCount() - 1);
            // pageIndex returns to 1 because only the first pageSize items are shown;
            // ShopSearchMoreListener increments it from here.
            int length = fragment.pageSize;
            fragment.pageIndex = 1;
                // With pageSize 10 and 7 shops, all 7 are added and no load-more row is needed.
                // With 25 shops, items 0 to 9 are added and followed by the row.
                if(length >= fragment.shops.size()){
                    int size = fragment.shops.size();
                    for(int i = 0; i < size; i++){
                        View v2 = fragment.createItemView(i);
                        fragment.shopListLayout.addView(v2);
                    }

                }else{
                    for(int i=0 ;i<length;i++){
                        View v2 = fragment.createItemView(i);
                        fragment.shopListLayout.addView(v2);
                    }
                    // 加载更多
                    View v2 = fragment.inflater.inflate(R.layout.nearby_shop_item_search_more_layout, null);
                    LinearLayout searchMoreLinearLayout=(LinearLayout)v2.findViewById(R.id.nearby_shop_search_more_linearlayout);
                    RelativeLayout searchMoreRelativeLayout=(RelativeLayout)v2.findViewById(R.id.nearby_shop_search_more_relativelayout);
                    // Passing this lets the load-more handler reach the same NearbyShopView. The
                    // row is added last, and new items are inserted just before it.
                    searchMoreLinearLayout.setOnTouchListener(new ShopSearchMoreListener(this ,searchMoreLinearLayout,searchMoreRelativeLayout));
                    fragment.shopListLayout.addView(v2);
                }
                // The label, the selector's visibility and orderSelectShown are updated together
                // so they stay consistent.
                fragment.orderTextView.setText((CharSequence) fragment.orderLabels.get(fragment.orderType));
                fragment.orderSelectLayout.setVisibility(View.GONE);
                fragment.orderSelectShown=false;
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel only removes the highlight; orderType and the list stay as they were.
            if(v.getId() == fragment.recommendLayout.getId()){
                fragment.recommendLayout.setBackgroundResource(0);
            }else if(v.getId() == fragment.distanceLayout.getId()){
                fragment.distanceLayout.setBackgroundResource(0);
            }else if(v.getId() == fragment.priceLayout.getId()){
                fragment.priceLayout.setBackgroundResource(0);
            }else if(v.getId() == fragment.heatLayout.getId()){
                fragment.heatLayout.setBackgroundResource(0);
            }
            break;
        default:
            break;
        }
        // Consuming every event keeps the ACTION_UP coming to the touched option.
        return true;
    }

}
