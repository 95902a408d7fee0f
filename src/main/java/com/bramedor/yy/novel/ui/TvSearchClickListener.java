/*
 * Opens a TV-series video-list search for the StarInfoCard's name. A fixed suffix is added before
 * URL encoding, and the query also carries the device id, the screen width in dp and the card's
 * goalId.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bramedor.yy.util.WebViewLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class TvSearchClickListener implements OnClickListener {

	final StarInfoCard card;

	TvSearchClickListener(StarInfoCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		String url = null;
		try {
			String keyword = (String) card.info.get("name");
			// A null name concatenates as the text "null", and encoding turns the space into '+'.
			keyword = URLEncoder.encode(keyword + " 电视剧", "utf-8");
			url = "http://knowledge.example/zhishi/videolist.jsp?keyword=" + keyword + "&uid=" + MainActivity.deviceId + "&width="
					+ (int) (((MainActivity) card.context).getScreenWidth() / (com.bramedor.yy.util.DisplayHelper.getDensityDpi() / 160f)) + "&goalID="
					+ card.goalId;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// url stays null after an encoding failure, and then nothing is opened.
		if (url != null) {
			WebViewLauncher.openKnowledgeWebView(url, card.context);
		}
	}

}
