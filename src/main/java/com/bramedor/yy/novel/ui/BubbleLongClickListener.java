/*
 * Long-press handler for a HerSaidView bubble that opens a popup with copy, delete, delete-all and
 * share actions next to the bubble text. The new PopupWindow is stored in herSaidView.helpPopup
 * before it is shown, and each action listener reaches it through its parent reference to dismiss
 * it. Returning true consumes the long press.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class BubbleLongClickListener implements View.OnLongClickListener {
    final HerSaidView herSaidView;

    BubbleLongClickListener(HerSaidView herSaidView) {
        this.herSaidView = herSaidView;
    }

    @Override
    public boolean onLongClick(View view) {
        View layout;
        LogUploader.recordClick(this.herSaidView.context, "her_said", "her_said_text_long", -1, null);
        int[] location = new int[2];
        this.herSaidView.view.getLocationInWindow(location);
        // xOff is the vertical offset passed to showAsDropDown, and it stays 0 when the popup
        // drops below the text.
        int xOff = 0;
        int yOff = location[1];
        int height = ((MainActivity) this.herSaidView.context).getScreenHeight();
        int popHeight = this.herSaidView.view.getMeasuredHeight();
        // Near the bottom of the screen the popup is shown above the text
        if (yOff + popHeight >= height - 100) {
            layout = LayoutInflater.from(this.herSaidView.context).inflate(R.layout.her_said_popup_window_up, null);
            if (yOff > 0) {
                // Example: a 200 px bubble at y=1700 on a 1920 px screen gives 1900 >= 1820, so
                // the upward layout is lifted by 200 + 75 = 275 px.
                xOff = (-popHeight) - 75;
            } else {
                // A bubble whose top is at or above the window top is placed relative to half the
                // screen height, for example y=-100 with height 1900 on 1920 px gives -1800 + 960
                // = -840.
                xOff = (-(yOff + popHeight)) + (height / 2);
            }
        } else {
            layout = LayoutInflater.from(this.herSaidView.context).inflate(R.layout.her_said_popup_window, null);
        }
        layout.findViewById(R.id.hersaid_pop_copy).setOnClickListener(new BubbleCopyClickListener(this));
        layout.findViewById(R.id.hersaid_pop_delete).setOnClickListener(new BubbleDeleteClickListener(this));
        layout.findViewById(R.id.hersaid_pop_deleteall).setOnClickListener(new BubbleDeleteAllClickListener(this));
        layout.findViewById(R.id.hersaid_pop_share).setOnClickListener(new BubbleShareClickListener(this));
        this.herSaidView.helpPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.herSaidView.helpPopup.setBackgroundDrawable(new BitmapDrawable());
        this.herSaidView.helpPopup.setFocusable(true);
        this.herSaidView.helpPopup.setOutsideTouchable(true);
        this.herSaidView.helpPopup.showAsDropDown(this.herSaidView.view.findViewById(R.id.her_said_text), 0, xOff);
        return true;
    }
}
