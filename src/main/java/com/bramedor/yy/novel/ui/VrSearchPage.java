/*
 * A search page built with a target URL: bind wires the search button to VrSearchClickListener and
 * sets the logo's search engine from the URL's host, and onExit releases the logo before the base
 * exit.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.view.SearchLogoImageView;

import java.util.Map;

public class VrSearchPage extends BaseItem {

	public static int layoutId = R.layout.vr_search_layout;
	String url = null;

	public VrSearchPage(Context context, Map ele, String url) {
		super(context, ele);
		this.type = layoutId;
		this.url = url;
	}

	@Override
	public void onExit() {
		final SearchLogoImageView searchLogo = (SearchLogoImageView) view
				.findViewById(R.id.search_logo);
		searchLogo.release();
		super.onExit();
	}

	@Override
	public void bind() {
		final RelativeLayout searchBtn = (RelativeLayout) view
				.findViewById(R.id.search_button_rl);
		// If no button is found, no listener is set.
		if (null != searchBtn) {
			searchBtn.setOnClickListener(new VrSearchClickListener(this));
		}

		final SearchLogoImageView searchLogo = (SearchLogoImageView) view
				.findViewById(R.id.search_logo);
		// url must be non-null here; a URL matching neither host leaves the logo unchanged.
		if (url.contains("wap.baidu.com")) {
			searchLogo.onSearchEngineChanged("baiduSearch");
		} else {
			if (url.contains("www.google.com.hk")) {
				searchLogo.onSearchEngineChanged("googleSearch");
			}
		}
	}

}
