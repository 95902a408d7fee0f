/*
 * Opens one hot TV show when its cell is tapped. It logs the click with the show's position in the
 * page's list, then passes the show's URL to MainActivity.sendQuery.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.vr.model.DramaItem;

class HotTvItemClickListener implements View.OnClickListener {
	final HotTvShowsPage page;
	final DramaItem show;
	HotTvItemClickListener(HotTvShowsPage page, DramaItem show) {
		this.page = page;
		this.show = show;
	}

	public void onClick(View v) {
		// `indexOf` gives the show's index in the full `shows` list, not the row number. It
		// returns -1 if the show is no longer in that list.
		LogUploader.recordClick(page.context, "VRTvShowItem", "hot_tv_icon", page.shows.indexOf(show), "onClick");
		String url = show.getUrl();
		// Blank URLs only log the click. The context is cast to MainActivity, so the page must be
		// created with that activity as its context.
		if (!StringUtils.isBlank(url)) {
			((MainActivity)page.context).sendQuery(url, false, null, false,"MainActivity");
		}
	}
}
