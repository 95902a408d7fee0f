/*
 * Renders search results passed in as a list of maps, one inflated row each with title and content
 * texts, plus a more layout. When a row has redlist_title or redlist_content, every occurrence of
 * each listed keyword in that text is colored red, and empty text hides its view. Rows are tagged
 * with their list index and the more layout with -1, and onTouch uses the tag to pick the pressed
 * background and, on release, the row's url or moreUrl.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VrSearchResultPage extends BaseItem implements View.OnTouchListener {
	private static int layoutId = R.layout.vr_searchresult_layout;
	/**
	 * Maps with title, content and url, plus optional redlist_title and redlist_content keyword
	 * lists; read again by index in onTouch.
	 */
	private ArrayList resultList;
	private String moreUrl;

	public VrSearchResultPage(Context context, Map element,
			ArrayList resultList, String moreUrl) {
		super(context, element);
		this.context = context;
		this.type = layoutId;
		this.resultList = resultList;
		this.moreUrl = moreUrl;

	}

	@SuppressWarnings("unchecked")
	public void bind() {
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.vr_searchresult_list);
		LinearLayout moreLayout = (LinearLayout) view
				.findViewById(R.id.vr_searchresult_more_layout);
		moreLayout.setOnTouchListener(this);
		// Tag -1 tells onTouch this is the more layout.
		moreLayout.setTag(-1);
		for (int i = 0; i < resultList.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View item = inflater.inflate(R.layout.vr_searchresult_content_list,
					null);
			TextView itemTitle = (TextView) item
					.findViewById(R.id.vr_searchresult_title);
			TextView itemContent = (TextView) item
					.findViewById(R.id.vr_searchresult_content);
			if (((HashMap)resultList.get(i)).containsKey("redlist_title")) {
				ArrayList list_title = (ArrayList) ((HashMap) resultList
						.get(i)).get("redlist_title");
				String str_title = (String) ((HashMap) resultList.get(i))
						.get("title");
				
				// An empty title hides the title view instead of showing blank text.
				if(!str_title.equals("")){
				SpannableStringBuilder spanTitle = new SpannableStringBuilder(
						str_title);
				// Mark every occurrence of each keyword in red
				if (list_title.size() != 0) {
					for (int j = 0; j < list_title.size(); j++) {
						String temp = (String) list_title.get(j);
						int tempIndex = str_title.indexOf(temp);
						while (tempIndex >= 0) {
							spanTitle.setSpan(new ForegroundColorSpan(
									context.getResources().getColor(R.color.searchresult_red)),
									tempIndex, tempIndex + temp.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							temp = (String) list_title.get(j);
							// Searching again from one past the match start also colors
							// overlapping matches: "aa" in "aaa" is colored at 0 and again at 1.
							tempIndex = str_title.indexOf(temp, tempIndex + 1);
						}
					}
				}
				itemTitle.setText(spanTitle);
				}else{
					itemTitle.setVisibility(View.GONE);
				}
			} else {
				String str_title = (String) ((HashMap) resultList.get(i))
						.get("title");
				if (!str_title.equals("")) {
					itemTitle.setText(str_title);
				} else {
					itemTitle.setVisibility(View.GONE);
				}
			}
			// Content follows the same rules as the title: highlighted when a keyword list exists,
			// hidden when empty.
			if (((HashMap)resultList.get(i)).containsKey("redlist_content")) {
				ArrayList list_content = (ArrayList) ((HashMap) resultList
						.get(i)).get("redlist_content");
				String str_content = (String) ((HashMap) resultList.get(i))
						.get("content");
				if (!str_content.equals("")) {
					SpannableStringBuilder spanContent = new SpannableStringBuilder(
							str_content);
					if (list_content.size() != 0) {
						for (int k = 0; k < list_content.size(); k++) {
							String temp = (String) list_content.get(k);
							int tempIndex = str_content.indexOf(temp);
							while (tempIndex >= 0) {
								spanContent.setSpan(new ForegroundColorSpan(
										context.getResources().getColor(R.color.searchresult_red)),
										tempIndex, tempIndex + temp.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								temp = (String) list_content.get(k);
								tempIndex = str_content.indexOf(temp,
										tempIndex + 1);
							}
						}
					}
					itemContent.setText(spanContent);
				} else {
					itemContent.setVisibility(View.GONE);
				}

			} else {
				String str_content = (String) ((HashMap) resultList.get(i))
						.get("content");
				if (!str_content.equals("")) {
					itemContent.setText(str_content);
				} else {
					itemContent.setVisibility(View.GONE);
				}

			}

			container.addView(item);
			// Rows are never skipped, so tag i is both the row's position and its resultList
			// index.
			item.setTag(i);
			item.setOnTouchListener(this);
		}

	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every view with this listener has an Integer tag set in bind.
		int index = (Integer) v.getTag();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 0 gets the top-row background, -1 the more background and others the plain pressed
			// one; padding is then cleared.
			if(index == 0)
				v.setBackgroundResource(R.drawable.vr_news_item_top);
			else{
				if(index == -1){
					v.setBackgroundResource(R.drawable.question_structure_question_down_bg);
				}else{
				v.setBackgroundResource(R.drawable.vr_news_item_click);
				}
			}
			v.setPadding(0, 0, 0, 0);
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			v.setBackgroundResource(0);
			break;
		}
		case MotionEvent.ACTION_UP: {
			// A row opens its own url, trimmed, and the more layout opens moreUrl; a null URL
			// opens nothing.
			if (index != -1) {
				if ((String) ((HashMap) resultList.get(index)).get("url") != null) {
					WebViewLauncher.openNewsWebView(
							((String) ((HashMap) resultList.get(index))
									.get("url")).trim(), context);
				}
			} else {
				if (moreUrl != null) {
					WebViewLauncher.openNewsWebView(moreUrl.trim(), context);
				}
			}
			// Up clears the pressed background after opening, as cancel does.
			v.setBackgroundResource(0);
			break;
		}
		}
		// Returning true keeps the rest of the gesture coming to this handler.
		return true;
	}

}
