/*
 * Click handler for VrOpenUrlCard's layout: it records the click, then opens the card's current
 * url in a web view, the same way the card's switchToNext does.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class VrSearchClickListener2 implements View.OnClickListener {
    final VrOpenUrlCard card;

    VrSearchClickListener2(VrOpenUrlCard vrOpenUrlCard) {
        this.card = vrOpenUrlCard;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.card.cardContext, "vr_search_layout", "vr_search_button",
                -1, null);
        if (this.card.url != null) {
            // The trimmed value is written back to the card's field.
            this.card.url = this.card.url.trim();
            try {
                WebViewLauncher.openNewsWebView(this.card.url, this.card.cardContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
