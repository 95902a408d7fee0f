/*
 * Lists answers from the session payload's items list plus a more button, with each row tagged by
 * its list index and the button by -1. createItemView inflates one row, strips red markup and
 * returns null for a row lacking a title or URL, which bind then skips. onTouch uses the tag to
 * choose the pressed background and, on release, the URL to open: moreUrl for -1, otherwise the
 * item's url.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VrSearchAnswerPage extends BaseItem implements View.OnTouchListener {

	private HashMap content;

	public VrSearchAnswerPage() {

	}

	public VrSearchAnswerPage(Context context, Map ele) {
		super(context, ele);
		this.type = R.layout.vr_search_answer_layout;
		content = (HashMap) SessionState.getInstance().response.getPayload();
	}

	private View createItemView(int index) {
		View item = LayoutInflater.from(context).inflate(
				R.layout.vr_search_answer_item, null);
		HashMap element = (HashMap) ((ArrayList) content.get("items")).get(index);
		View itemView = item.findViewById(R.id.vr_search_answer_item_content);
		itemView.setTag(index);
		itemView.setOnTouchListener(this);
		// Red markup tags are removed, not styled: "a <red>b</red>" becomes "a b".
		String title = element.get("title").toString()
				.replace("<red>", "")
				.replace("</red>", "");
		String url = element.get("url").toString();
		String answer = element.get("content").toString()
				.replace("<red>", "")
				.replace("</red>", "");
		if (title == null || url == null
				|| (title != null && title.equals("")) || (url != null && url.equals(""))) {
			item = null;
		} else {
			View content_layout = item
					.findViewById(R.id.vr_search_answer_content_layout);
			// Only the first answer shows its content
			if (index == 0 && answer != null && !answer.equals("")) {
				content_layout.setVisibility(View.VISIBLE);
			} else {
				content_layout.setVisibility(View.GONE);
			}
			// Five leading spaces indent the answer text.
			String contentFront = "     ";
			answer = contentFront + answer;
			TextView text_title = (TextView) item
					.findViewById(R.id.vr_search_answer_title);
			TextView txt_content = (TextView) item
					.findViewById(R.id.vr_search_answer_content);
			text_title.setText(title);
			txt_content.setText(answer);
		}
		return item;
	}

	public void bind() {
		View more_button = view
				.findViewById(R.id.vr_search_answer_more_layout);
		// Tag -1 marks the more button in onTouch.
		more_button.setTag(-1);
		more_button.setOnTouchListener(this);
		ArrayList list = (ArrayList) content.get("items");
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.vr_search_answer_list);
		for (int index = 0; index < list.size(); index++) {
			// Rows skipped as null leave gaps, but each kept row's tag is still its position in
			// items, so onTouch reads the right element.
			View itemView = createItemView(index);
			if (itemView != null) {
				layout.addView(itemView);
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every view given this listener carries an Integer tag, set in createItemView or bind.
		int index = (Integer) v.getTag();
		String href = null;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// -1 is the more button, 0 the first row with its top background, and any other row
			// gets the plain pressed background.
			if (index == -1) {
				v.setBackgroundResource(R.drawable.question_structure_question_down_bg);
			} else if (index == 0) {
				v.setBackgroundResource(R.drawable.vr_news_item_top);
			} else {
				v.setBackgroundResource(R.drawable.vr_news_item_click);
			}
			v.setPadding(0, 0, 0, 0);
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			v.setBackgroundResource(0);
			break;
		}
		case MotionEvent.ACTION_UP: {

			if (index == -1) {
				href = content.get("moreUrl").toString();
			} else {
				ArrayList items = (ArrayList) content.get("items");
				// The tag indexes the items list as read at touch time.
				HashMap element = (HashMap) items.get(index);
				href = element.get("url").toString();
			}
			if (href != null) {
				String hrefTrim = href.trim();
				try {
					// Exceptions while opening are ignored; the background is cleared either way.
					WebViewLauncher.openNewsWebView(hrefTrim, context);
				} catch (Exception e) {
				}
			}
			v.setBackgroundResource(0);
			break;
		}
		}
		return true;
	}
}
