/*
 * Opens a music search for the StarInfoCard's name in the knowledge web view. Unlike the film and
 * TV listeners, it adds no suffix, device id, width or goalId to the query.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramedor.yy.util.WebViewLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class MusicSearchClickListener implements OnClickListener {

	final StarInfoCard card;

	MusicSearchClickListener(StarInfoCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		String url = null;
		try {
			String keyword = (String) card.info.get("name");
			keyword = URLEncoder.encode(keyword, "utf-8");
			url = "http://wap.evrovan.com/music/musicSearchResult.jsp?keyword="
					+ keyword;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// url stays null after an encoding failure, and then nothing is opened.
		if (url != null) {
			WebViewLauncher.openKnowledgeWebView(url, card.context);
		}
	}
}
