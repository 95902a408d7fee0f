/*
 * Long-press handler for a HerSaidItem that builds a focusable, outside-touchable popup with copy,
 * delete, delete-all and share buttons anchored to the item's text. The PopupWindow is stored in
 * herSaidItem.popupWindow before it is shown so that the button listeners, which hold this
 * listener as parent, can dismiss it. Returning true consumes the press.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class HerSaidLongClickListener implements View.OnLongClickListener {
    final HerSaidItem herSaidItem;

    HerSaidLongClickListener(HerSaidItem herSaidItem) {
        this.herSaidItem = herSaidItem;
    }

    @Override
    public boolean onLongClick(View view) {
        View layout;
        LogUploader.recordClick(this.herSaidItem.context, "her_said", "her_said_text_long", -1, null);
        int[] location = new int[2];
        this.herSaidItem.view.getLocationInWindow(location);
        // xOff is the vertical offset given to showAsDropDown, and it stays 0 when the popup opens
        // below the text.
        int xOff = 0;
        int yOff = location[1];
        int height = ((MainActivity) this.herSaidItem.context).getScreenHeight();
        int popHeight = this.herSaidItem.view.getMeasuredHeight();
        // Near the bottom of the screen the popup is shown above the text
        if (yOff + popHeight >= height - 100) {
            layout = LayoutInflater.from(this.herSaidItem.context).inflate(R.layout.her_said_popup_window_up, null);
            if (yOff > 0) {
                // Example: on a 1280 px screen, a 150 px item at y=1100 gives 1250 >= 1180, so the
                // offset is -150 - 75 = -225.
                xOff = (-popHeight) - 75;
            } else {
                // Example: an item at y=-200 with height 1500 on a 1280 px screen gives -1300 +
                // 640 = -660.
                xOff = (-(yOff + popHeight)) + (height / 2);
            }
        } else {
            layout = LayoutInflater.from(this.herSaidItem.context).inflate(R.layout.her_said_popup_window, null);
        }
        layout.findViewById(R.id.hersaid_pop_copy).setOnClickListener(new HerSaidCopyClickListener(this));
        layout.findViewById(R.id.hersaid_pop_delete).setOnClickListener(new HerSaidDeleteClickListener(this));
        layout.findViewById(R.id.hersaid_pop_deleteall).setOnClickListener(new DeleteAllClickListener(this));
        layout.findViewById(R.id.hersaid_pop_share).setOnClickListener(new MenuOpenClickListener(this));
        this.herSaidItem.popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.herSaidItem.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.herSaidItem.popupWindow.setFocusable(true);
        this.herSaidItem.popupWindow.setOutsideTouchable(true);
        this.herSaidItem.popupWindow.showAsDropDown(this.herSaidItem.view.findViewById(R.id.her_said_text), 0, xOff);
        return true;
    }
}
