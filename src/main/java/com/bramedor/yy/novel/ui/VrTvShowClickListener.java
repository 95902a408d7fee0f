/*
 * Click handler for one drama item on HotTvShowsPage: it logs the click, then sends the item's url
 * string through MainActivity as a new query.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.vr.model.DramaItem;

class VrTvShowClickListener implements View.OnClickListener {
    final HotTvShowsPage adapter;
    final DramaItem item;

    VrTvShowClickListener(HotTvShowsPage hotTvShowsPage, DramaItem drama) {
        this.adapter = hotTvShowsPage;
        this.item = drama;
    }

    @Override
    public void onClick(View v) {
        // The position comes from indexOf, so it is -1 when the item is no longer in the page's
        // shows list.
        LogUploader.recordClick(adapter.context, "VRTvShowItem", "hot_tv_icon_added",
                adapter.shows.indexOf(item), "onClick");
        String query = this.item.getUrl();
        // Blank values send nothing. The page's context must be a MainActivity, or the cast
        // throws.
        if (!StringUtils.isBlank(query)) {
            ((MainActivity) this.adapter.context).sendQuery(query, false, null, false, "MainActivity");
        }
    }
}
