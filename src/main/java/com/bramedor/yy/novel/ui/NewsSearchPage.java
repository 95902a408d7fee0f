/*
 * Shows a news search card for the current session response. bind titles the card from the
 * news_content field and wires the search button. switchToNext opens the response's raw text
 * through one of two link openers chosen by mode, and onExit releases the logo view.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.view.SearchLogoImageView;

import java.util.Map;

public class NewsSearchPage extends BaseItem {
	/**
	 * Read once, when the page is constructed, from the shared session's response. Later response
	 * changes do not reach this copy, which the click listener uses.
	 */
	String query = SessionState.getInstance().response
			.getRawText();

	public static int layoutId = R.layout.vr_search_layout;
	private int mode;

	public NewsSearchPage(Context context, Map map, int mode) {
		super(context, map);
		this.type = layoutId;
		this.mode = mode;
	}
	@Override
	public void onExit() {
		SearchLogoImageView logo = ((SearchLogoImageView) this.view
				.findViewById(R.id.search_logo));

		logo.release();
		super.onExit();
	}

	@Override
	public void switchToNext() {
		super.switchToNext();
		// A mode of 1 or 2 picks the opener; any other mode only runs the superclass step.
		if (mode == 1) {
			NewsLinkOpener nlo = new NewsLinkOpener(
					this.context, null);
			nlo.openUrl(SessionState.getInstance().response.getRawText());
		} else if (mode == 2) {
			NewsLinkOpenerCopy nloc = new NewsLinkOpenerCopy(
					this.context, null);
			nloc.openUrl(SessionState.getInstance().response.getRawText());
		}
	}

	@Override
	public void bind() {
		String keyword = SessionState.getInstance().response
				.getFieldValue("news_content");
		TextView title = (TextView) this.view.findViewById(R.id.vr_searchpage_img);
		if (keyword != null) {
			// A missing news_content field falls back to a generic title instead of showing null.
			title.setText(keyword + "新闻");
		} else {
			title.setText("查看相关新闻");
		}
		RelativeLayout searchLayout = (RelativeLayout) this.view.findViewById(R.id.search_button_rl);
		if (searchLayout != null) {
			searchLayout.setOnClickListener(new NewsSearchClickListener(this));
		}
	}
}
