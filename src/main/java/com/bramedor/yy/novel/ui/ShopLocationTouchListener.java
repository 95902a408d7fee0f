/*
 * Opens a shop's location when its address row is tapped, after it logs the tap and closes any
 * open sort panel. It tries the map app first, passing the shop's getLyricsUrl value. If that does
 * not apply, it opens the getUrl page in TestHTML5WebView, and if neither applies it shows a
 * toast. The row gets a pressed background on down and the normal one on up or cancel.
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

class ShopLocationTouchListener implements View.OnTouchListener {
	final ShopItemTouchListener itemListener;
	final RelativeLayout locationLayout;

	ShopLocationTouchListener(ShopItemTouchListener shopItemTouchListener,
			RelativeLayout shop_location_relativelayout) {
		itemListener = shopItemTouchListener;
		locationLayout = shop_location_relativelayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			locationLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
			locationLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(itemListener.adapter.context, "NearbyShopItem", "mShopLocationRelativelayout", itemListener.position, itemListener.shop.getTitle());
			// 取消选择排序容器
			if(itemListener.adapter.orderSelectShown) {
				itemListener.adapter.orderSelectLayout.setVisibility(View.GONE);
				itemListener.adapter.orderSelectShown = false;
			}
			
			
			String bdwapUrl = itemListener.shop.getUrl();
			String poiId = itemListener.shop.getLyricsUrl();
			// 调用地图应用展示商铺位置
			if(AppLauncher.appId!=null && itemListener.adapter.hasMap && StringUtils.isBlank(poiId)==false && AppLauncher.isMapInstalled(itemListener.adapter.context)==true) {
				
				LogUploader.recordClick(itemListener.adapter.context, "NearbyShopItem", "shopLocationUrl", -1, "app");
				
				String packageName = AppLauncher.mapPackageName;
				String className = AppLauncher.mapActivityName;
				AppLauncher.jumpToActivity(itemListener.adapter.context, poiId, packageName, className);
			}
			// 打开网页地图
			else if(bdwapUrl!=null && bdwapUrl.indexOf("http")!=-1) {
				
				LogUploader.recordClick(itemListener.adapter.context, "NearbyShopItem", "shopLocationUrl", -1, "wap");
				
				Intent intent=new Intent();
				intent.setClass(itemListener.adapter.context, TestHTML5WebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("URL", bdwapUrl);
				intent.putExtras(bundle);
				itemListener.adapter.context.startActivity(intent);
			} else {
				Toast.makeText(itemListener.adapter.context, "地图数据暂缺！", 100).show();
			}
			
			
			// Unlike the other handlers, this one restores a normal drawable rather than 0, then
			// resets the padding.
			locationLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
			locationLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			locationLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
			locationLayout.setPadding(0, 0, 0, 0);
			break;
		}
		return true;
	}
}
