/*
 * Handles touches on an item's "more" area. A press highlights it. Lifting logs the click, hides
 * the order selector and opens the link from shop.getKey() in Webview4NewsActivity, or shows a
 * toast when there is no usable link. The background is then cleared.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ShopMoreInfoListener implements View.OnTouchListener {
    final ShopItemTouchListener item;
    final LinearLayout moreInfoLayout;

    ShopMoreInfoListener(ShopItemTouchListener itemListener,
            LinearLayout layout) {
        this.item = itemListener;
        this.moreInfoLayout =layout;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            moreInfoLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
            moreInfoLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "mShopMoreInfoLinearlayout", item.position, "更多");
            if(item.adapter.orderSelectShown ){
                item.adapter.orderSelectLayout.setVisibility(View.GONE);
                item.adapter.orderSelectShown=false;
            }
            // The link is accepted when "http" appears anywhere in it; null or any other value
            // leads to the toast.
            String url = item.shop.getKey();
            if(url != null && url.indexOf("http") != -1){
                Intent intent = new Intent();
                intent.setClass(item.adapter.context, Webview4NewsActivity.class);
                Bundle bundle = new Bundle();
                // The link travels under the "URL" extra, the same key the line handlers use for
                // TestHTML5WebView.
                bundle.putString("URL",url);
                intent.putExtras(bundle);
                item.adapter.context.startActivity(intent);
            }else{
                Toast.makeText(item.adapter.context, "店铺数据暂缺！", 100).show();
            }
            // Cleared to no background rather than the normal drawable, and padding is left as set
            // on press.
            moreInfoLayout.setBackgroundResource(0);
            break;
        case MotionEvent.ACTION_CANCEL:
            moreInfoLayout.setBackgroundResource(0);
            break;
        default:
            break;
        }
        return true;

    }

}
