/*
 * Handles touches on the line-end area of a shop item row. A press swaps in the pressed
 * background. Lifting logs the click, folds the order selector, opens the shop in the map app or
 * in TestHTML5WebView, and then restores the normal background. The shop, its position and the
 * shared adapter state all come from the ShopItemTouchListener given at construction. The
 * adapter's orderSelectShown flag and orderSelectLayout are shared with the other shop item
 * handlers, which fold the selector the same way.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.StringUtils;

class NearbyShopLineEndListener implements View.OnTouchListener {
    final ShopItemTouchListener item;
    final RelativeLayout lineEndLayout;

    NearbyShopLineEndListener(ShopItemTouchListener itemListener,
            RelativeLayout layout) {
        this.item = itemListener;
        this.lineEndLayout =layout;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            // setBackgroundResource can apply the drawable's own padding, so padding is reset to
            // zero after each background change to keep the content from shifting.
            lineEndLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
            lineEndLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "mShopLineEndRelativelayout", item.position, item.shop.getTitle());
            // Any lift here also hides an open order selector, keeping adapter.orderSelectShown in
            // step with its visibility.
            if(item.adapter.orderSelectShown ){
                item.adapter.orderSelectLayout.setVisibility(View.GONE);
                item.adapter.orderSelectShown=false;
            }
            // The shop supplies two targets: getUri() is the link handed to the map app, and
            // getCoverUrl() is the web fallback.
            String url = item.shop.getCoverUrl();
            String appUrl = item.shop.getUri();
            // The map app is used only when AppLauncher.appId is set, the adapter has a map, the
            // link is not blank and the map app is installed. Otherwise a cover URL containing
            // "http" anywhere opens in TestHTML5WebView under the "URL" extra. If neither applies,
            // a toast is shown.
            if(AppLauncher.appId != null && item.adapter.hasMap && !StringUtils.isBlank(appUrl) && AppLauncher.isMapInstalled(item.adapter.context)){
                LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "lineEndUrl", -1, "app");
                String packageName=AppLauncher.mapPackageName;
                String activityName=AppLauncher.mapActivityName;
                AppLauncher.jumpToActivity(item.adapter.context, appUrl, packageName, activityName);
            }else if(url != null && url.indexOf("http") != -1){
                LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "lineEndUrl", -1, "wap");
                Intent intent = new Intent();
                intent.setClass(item.adapter.context, TestHTML5WebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                item.adapter.context.startActivity(intent);
            }else{
                Toast.makeText(item.adapter.context, "数据暂缺！", 100).show();
            }
            lineEndLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
            lineEndLayout.setPadding(0, 0, 0, 0);
            break;
        // A cancelled gesture only restores the background; nothing is logged or opened.
        case MotionEvent.ACTION_CANCEL:
            lineEndLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
            lineEndLayout.setPadding(0, 0, 0, 0);
            break;
        default:
            break;
        }
        // Returning true consumes every event, which this view needs in order to receive the
        // ACTION_UP that follows its ACTION_DOWN.
        return true;
    }

}
