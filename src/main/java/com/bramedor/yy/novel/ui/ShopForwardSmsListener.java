/*
 * Handles touches on an item's forward button. A press shows the pressed background. Lifting logs
 * the click, closes the order selector and opens an SMS composer pre-filled with the shop's name,
 * address and phone, all read from the views on screen. Unlike the line-end handlers, it clears
 * the background to none rather than the normal drawable.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ShopForwardSmsListener implements View.OnTouchListener{
    final ShopItemTouchListener item;
    final LinearLayout forwardLayout;
    final TextView addressView;
    final TextView phoneView;
    ShopForwardSmsListener(ShopItemTouchListener itemListener,
            LinearLayout layout,TextView addresss,TextView phones) {
        this.item = itemListener;
        this.forwardLayout =layout;
        this.addressView = addresss;
        this.phoneView = phones;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            forwardLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
            forwardLayout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            LogUploader.recordClick(item.adapter.context, "NearbyShopItem", "mShopForwardMessageLinearlayout", item.position, "转发");
            if(item.adapter.orderSelectShown){
                item.adapter.orderSelectLayout.setVisibility(View.GONE);
                item.adapter.orderSelectShown=false;
            }
            String shopName = item.nameView.getText().toString();
            // The text comes from the displayed views. For example, name "A", address "B" and
            // phone "C" give "A 地址：B 电话：C", and CRLF is appended below.
            String content = shopName+" "+"地址："+addressView.getText().toString()+" "+"电话："+phoneView.getText().toString();
            // "smsto:" with no number leaves the recipient empty. ACTION_SENDTO with this scheme
            // targets messaging apps, which read the text from "sms_body".
            Uri uri = Uri.parse("smsto:");
            Intent it =new Intent(Intent.ACTION_SENDTO,uri);
            StringBuilder sb = new StringBuilder();
            sb.append(content + "\r\n");
            it.putExtra("sms_body", sb.toString());
            item.adapter.context.startActivity(it);
            // Background 0 removes the pressed drawable entirely; padding is not reset here.
            forwardLayout.setBackgroundResource(0);
            break;
        case MotionEvent.ACTION_CANCEL:
            forwardLayout.setBackgroundResource(0);
            break;
        default:
            break;
        }
        return true;
    }

}
