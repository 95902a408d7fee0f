/*
 * Logs a "moredetail" click with index -1, not a row number, then opens the news item's detail URL
 * in a web view using the owning card's ownerContext.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class MoreDetailClickListener implements View.OnClickListener {
    final HotNewsItemView outer;

    MoreDetailClickListener(HotNewsItemView itemView) {
        this.outer = itemView;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.outer.context, "VRHotNewsItem", "moredetail", -1, "onClick");
        WebViewLauncher.openNewsWebView(this.outer.newsItem.getDetailUrl(), this.outer.ownerContext);
    }
}
