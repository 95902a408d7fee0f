/*
 * Handles touches on the StarInfoCard's more layout. A press shows a pressed background and a
 * cancel clears it. Lifting the finger builds a profile query from the card's name, device id,
 * density-independent width and goalId, opens it in the knowledge web view, and then clears the
 * background.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.bramedor.res.R;
import com.bramedor.yy.util.WebViewLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class StarSearchTouchListener implements OnTouchListener {

	final StarInfoCard card;

	StarSearchTouchListener(StarInfoCard card) {
		this.card = card;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			card.moreLayout
					.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			// Padding is reset after the pressed background is applied, so any padding the
			// drawable carries does not shift the content.
			int padding = 0;
			card.moreLayout.setPadding(padding, padding, padding, padding);
			break;
		case MotionEvent.ACTION_CANCEL:
			card.moreLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_UP:
			String url = null;
			try {
				String keyword = URLEncoder.encode((String) card.info.get("name"),
						"utf-8");
				// The width term divides pixels by densityDpi / 160; for example, 720 px at 320
				// dpi gives 720 / 2 = 360 dp.
				url = "http://knowledge.example/zhishi/figure.jsp?keyword="
						+ keyword
						+ "&uid="
						+ MainActivity.deviceId
						+ "&width="
						+ (int) (((MainActivity) card.context).getScreenWidth() / (com.bramedor.yy.util.DisplayHelper.getDensityDpi() / 160f))
						+ "&goalID=" + card.goalId;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// url stays null if encoding failed, and then no page opens, but the background is
			// still cleared.
			if (url != null) {
				WebViewLauncher.openKnowledgeWebView(url, card.context);
			}
			card.moreLayout.setBackgroundResource(0);
			break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the later ACTION_UP and
		// ACTION_CANCEL events arriving here.
		return true;
	}

}
