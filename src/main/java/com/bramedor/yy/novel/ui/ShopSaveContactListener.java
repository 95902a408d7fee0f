/*
 * Handles touches on an item's "save" area. Lifting logs the click, hides the order selector and
 * passes the on-screen shop name and the shop's phone list to ContactSync, to store as a
 * phone-book contact. After a save without exception, the icon switches to the lookup image and
 * the label to "查看". This handler does not change its own behaviour after that switch, so a later
 * tap runs the same sync again.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.ContactSync;
import com.bramedor.yy.stats.LogUploader;

import java.util.List;

class ShopSaveContactListener implements View.OnTouchListener {
    final ShopItemTouchListener item;
    final LinearLayout saveLayout;
    final ImageView iconView;
    final TextView labelView;
    ShopSaveContactListener(ShopItemTouchListener itemListener,
            LinearLayout layout, ImageView view,TextView view2) {
        this.item = itemListener;
        this.saveLayout =layout;
        this.iconView = view;
        this.labelView = view2;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            // Padding is zeroed because the pressed drawable may add its own.
            saveLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
            saveLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            // All ACTION_UP work is inside the try. An exception from logging, the sync or a view
            // update is printed, the pressed background is cleared and a short message is shown;
            // the view changes after the failing call are skipped.
            try{
                LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "mShopTelephoneSaveLinearlayout", item.position, "保存");
                if(item.adapter.orderSelectShown){
                    item.adapter.orderSelectLayout.setVisibility(View.GONE);
                    item.adapter.orderSelectShown=false;
                }
                // The contact name is the text the row displays in nameView, not shop.getTitle().
                String shopName = item.nameView.getText().toString();
                // The list goes to the sync as is, without the null, empty or "暂无" checks that
                // ShopPhoneListener applies.
                List<String> phones = item.shop.getFeaturedArtists();
                //保存到手机电话本
                ContactSync.getInstance().syncContactPhones(item.adapter.context, shopName, phones);
                iconView.setImageResource(R.drawable.nearby_shop_telephone_lookup_icon);
                labelView.setText("查看");
                saveLayout.setBackgroundResource(0);
            }catch(Exception e){
                e.printStackTrace();
                saveLayout.setBackgroundResource(0);
                Toast.makeText(item.adapter.context, "保存失败", Toast.LENGTH_SHORT).show();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel only clears the pressed background.
            saveLayout.setBackgroundResource(0);
            break;
        default:
            break;
        }
        // Consuming every event keeps the ACTION_UP coming to this view.
        return true;
    }

}
