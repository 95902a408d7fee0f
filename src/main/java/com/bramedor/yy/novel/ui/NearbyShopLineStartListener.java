/*
 * Handles touches on the line-start area of a shop item row, the twin of the line-end handler but
 * reading different shop fields. A press shows the pressed background. Lifting logs the click,
 * hides the order selector, opens the shop in the map app or in TestHTML5WebView, and resets the
 * background. The shop and the shared adapter flags are reached through the ShopItemTouchListener
 * passed in.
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

class NearbyShopLineStartListener implements View.OnTouchListener {
    final ShopItemTouchListener item;
    final RelativeLayout lineStartLayout;

    NearbyShopLineStartListener(ShopItemTouchListener itemListener,
            RelativeLayout layout) {
        this.item = itemListener;
        this.lineStartLayout =layout;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            // Padding is zeroed after the background change because the drawable may bring its own
            // padding.
            lineStartLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
            lineStartLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "mShopLineStartRelativelayout", item.position, item.shop.getTitle());
            if(item.adapter.orderSelectShown ){
                item.adapter.orderSelectLayout.setVisibility(View.GONE);
                item.adapter.orderSelectShown=false;
            }
            // Here the map link is the shop's getReleaseDate() value and the web fallback is its
            // getPreviewUrl(). Both differ from the fields the line-end area reads.
            String url = item.shop.getPreviewUrl();
            String appUrl = item.shop.getReleaseDate();
            // The map app needs AppLauncher.appId, adapter.hasMap, a non-blank link and an
            // installed map app. Failing that, a URL containing "http" anywhere goes to the web
            // view.
            if(AppLauncher.appId != null && item.adapter.hasMap && !StringUtils.isBlank(appUrl) && AppLauncher.isMapInstalled(item.adapter.context)){
                LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "lineStartUrl", -1, "app");
                String packageName=AppLauncher.mapPackageName;
                String activityName=AppLauncher.mapActivityName;
                AppLauncher.jumpToActivity(item.adapter.context, appUrl, packageName, activityName);
            }else if(url != null && url.indexOf("http") != -1){
                // The "lineStartUrl" entry with "app" or "wap" records which path was taken, with
                // -1 as its position.
                LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "lineStartUrl", -1, "wap");
                Intent intent = new Intent();
                intent.setClass(item.adapter.context, TestHTML5WebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                intent.putExtras(bundle);
                item.adapter.context.startActivity(intent);
            }else{
                // Reached when the map path is unavailable and the preview URL is null or has no
                // "http".
                Toast.makeText(item.adapter.context, "数据暂缺！", 100).show();
            }
            lineStartLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
            lineStartLayout.setPadding(0, 0, 0, 0);
            break;
        // A cancelled gesture restores the background only.
        case MotionEvent.ACTION_CANCEL:
            lineStartLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
            lineStartLayout.setPadding(0, 0, 0, 0);
            break;
        default:
            break;
        }
        // Consuming every event keeps the ACTION_UP coming to this view.
        return true;
    }

}
