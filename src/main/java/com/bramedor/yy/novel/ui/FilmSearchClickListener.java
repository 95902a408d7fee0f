/*
 * Opens a movie video-list search for the star shown on a StarInfoCard. The card's name slot plus
 * a fixed suffix is URL-encoded into a query with the device id, the screen width in
 * density-independent pixels and the card's goalId.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramedor.yy.util.WebViewLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FilmSearchClickListener implements OnClickListener {

	final StarInfoCard card;

	FilmSearchClickListener(StarInfoCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		String url = null;
		try {
			String keyword = (String) card.info.get("name");
			// A null name concatenates as the text "null", and URL encoding turns the space into
			// '+'.
			keyword = URLEncoder.encode(keyword + " 电影", "utf-8");
			url = "http://knowledge.example/zhishi/videolist.jsp?keyword=" + keyword
					+ "&uid=" + MainActivity.deviceId + "&width="
					+ (int) (((MainActivity) card.context).getScreenWidth() / (com.bramedor.yy.util.DisplayHelper.getDensityDpi() / 160f)) + "&goalID="
					+ card.goalId;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// url stays null if encoding failed, and then no page is opened.
		if (url != null) {
			WebViewLauncher.openKnowledgeWebView(url, card.context);
		}
	}

}
