/*
 * Map search card that opens a location either in an installed map app or in an in-app HTML5 web
 * view. Both links are read from the session's current response when the object is built, so that
 * response must already be set. openMap() runs from the card's button and when the card moves on
 * through switchToNext().
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.view.SearchLogoImageView;

import java.net.URLDecoder;
import java.util.Map;

public class SearchFragment extends BaseItem {
	public static int searchLayoutResId = R.layout.vr_search_layout;
	/**
	 * Web-view link, taken from the response's raw text.
	 */
	private String url = SessionState.getInstance().response.getRawText();
	/**
	 * Map-app link, taken from the response's "url_app" field.
	 */
	private String url_outer = SessionState.getInstance().response.getFieldValue("url_app");

	public SearchFragment(Context context, Map map) {
		super(context, map);
		// Only a link that starts with a fixed map API prefix is URL-decoded; any other link is
		// kept as given.
		if (this.url_outer != null) {
			if (this.url_outer.startsWith("http://map.evrovan.com/map_api"))
				this.url_outer = URLDecoder.decode(this.url_outer);
		}
		this.type = searchLayoutResId;
	}

	@Override
	public void switchToNext() {
		// The map opens after the base class has moved to the next item.
		super.switchToNext();
		openMap();
	}

	public void openMap() {
		// A null web link blocks both paths, even when a map-app link exists.
		if (this.url != null) {
			try {
				// The map app is used only when an app id is set and the map app is installed;
				// otherwise the web view gets the raw-text link.
				if (AppLauncher.appId != null && AppLauncher.isMapInstalled(context)) {
					LogUploader.recordClick(context, "VRMapContentItem", "mapUrl_app", -1, "app");
					String pn = AppLauncher.mapPackageName;
					String an = AppLauncher.mapActivityName;
					AppLauncher.jumpToActivity(context, url_outer, pn,an);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, TestHTML5WebView.class);
					Bundle bundle = new Bundle();
					// The web view reads the link from the "URL" extra, with "front" set to
					// "First".
					bundle.putString("URL", this.url);
					bundle.putString("front", "First");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void bind() {
		// The search logo is released and hidden, and the button is relabelled "查看地图" (view map).
		SearchLogoImageView searchLogo = (SearchLogoImageView) view.findViewById(R.id.search_logo);
		searchLogo.release();
		searchLogo.setVisibility(View.GONE);
		TextView searchButton = (TextView) view.findViewById(R.id.vr_searchpage_img);
		if (searchButton != null) {
			searchButton.setText("查看地图");
		}

		RelativeLayout searchButtonRl = (RelativeLayout) view.findViewById(R.id.search_button_rl);
		if (searchButtonRl != null) {
			searchButtonRl.setOnClickListener(new SearchButtonClickListener(this));
		}
	}
}
