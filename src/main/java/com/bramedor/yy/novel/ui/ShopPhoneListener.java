/*
 * Handles touches on an item's phone area. A press highlights it. Lifting logs the title plus the
 * displayed phone text, hides the order selector and dials the shop. A single number is dialled
 * directly, and several go through a TelephoneSelectDialog. The normal background is then
 * restored. The numbers come from shop.getFeaturedArtists().
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.stats.LogUploader;

import java.util.List;

class ShopPhoneListener implements View.OnTouchListener {
    final ShopItemTouchListener item;
    final RelativeLayout lineEndLayout;
    final TextView phoneView;
    ShopPhoneListener(ShopItemTouchListener itemListener,
            RelativeLayout layout, TextView view) {
        this.item = itemListener;
        this.lineEndLayout =layout;
        this.phoneView = view;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            lineEndLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
            lineEndLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            // The click uses the same log key as the line-end area, so the appended phone text is
            // what sets these entries apart.
            LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "mShopLineEndRelativelayout", item.position,item.shop.getTitle() + phoneView.getText().toString());
            if(item.adapter.orderSelectShown){
                item.adapter.orderSelectLayout.setVisibility(View.GONE);
                item.adapter.orderSelectShown=false;
            }
            List<String> phones = item.shop.getFeaturedArtists();
            // A list that is null, empty or whose first entry is "暂无" counts as having no number.
            // Only the first entry is checked, so ["暂无", "123"] still shows the toast.
            if(phones != null && !phones.isEmpty() && !phones.get(0).equals("暂无")){
                if(phones.size() == 1){
                    PhoneDialer.dialNumber(item.adapter.context, phones.get(0));
                }else if(phones.size() > 1){
                    TelephoneSelectDialog dialog = new TelephoneSelectDialog(item.adapter.context, phones);
                    // FEATURE_NO_TITLE has to be requested before show(), because window features
                    // cannot change once content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
            }else{
                Toast.makeText(item.adapter.context, "数据暂缺", 300).show();
            }
            // The normal drawable is restored and padding zeroed, as in the line handlers.
            lineEndLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
            lineEndLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_CANCEL:
            lineEndLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_normal);
            lineEndLayout.setPadding(0, 0, 0, 0);
            break;
        default:
            break;
        }
        return true;
    }

}
