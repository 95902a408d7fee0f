/*
 * Builds a web search URL when bound. It uses the session response's search_way and search_content
 * fields when both are present; otherwise it uses the stored search_engine preference together
 * with either search_content or the request's input string. The query is URL-encoded as UTF-8 and
 * appended to the chosen engine's base URL, then kept in searchUrl for the search button's
 * WebSearchClickListener. onExit releases the logo view.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.view.SearchLogoImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebSearchPage extends BaseItem {
	public static int layoutId = R.layout.vr_search_layout;
	String searchUrl = null;

	public WebSearchPage(Context context, Map map) {
		super(context, map);
		this.type = layoutId;
	}

	@Override
	public void onExit() {
		SearchLogoImageView logo = ((SearchLogoImageView) this.view
				.findViewById(R.id.search_logo));

		logo.release();
		super.onExit();
	}
	
	@Override
	public void bind() {
		String webSearch = SessionState.getInstance().response
				.getFieldValue("search_way");
		String query = SessionState.getInstance().response
				.getFieldValue("search_content");
		// Engine names are matched exactly; any name other than the three listed falls back to the
		// default base URL.
		if (webSearch != null && query != null) {
			try {
				// 根据指定的搜索引擎选择搜索网址。
				if (webSearch.equals("百度")) {
					searchUrl = "http://wap.baidu.com/s?word=";
				} else if (webSearch.equals("搜搜")) {
					searchUrl = "http://wap.soso.com/sweb/search.jsp?key=";
				} else if (webSearch.equals("谷歌")) {
					searchUrl = "http://www.google.com.hk/#hl=zh-CN&q=";
				} else {
					searchUrl = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
				}
				try {
					// UTF-8 form encoding turns "a b" into "a+b" and each CJK character into three
					// percent-escaped bytes. If encoding fails, searchUrl keeps only the base URL.
					searchUrl = searchUrl + URLEncoder.encode(query, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// speechMode 3 is set on the session request only when the outer block throws.
				SessionState.getInstance().request.speechMode = 3;
			}
		} else {
			Preferences prefs = new Preferences(this.context);
			String engine = prefs.getStringOrEmpty("search_engine");

			// The value baiduSearch picks the first engine and googleSearch the third. sogouSearch
			// and every other value, including an empty one, use the same default base URL.
			if (engine.equals("baiduSearch")) {
				searchUrl = "http://wap.baidu.com/s?word=";
			} else if (engine.equals("sogouSearch")) {
				searchUrl = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
			} else if (engine.equals("googleSearch")) {
				searchUrl = "http://www.google.com.hk/#hl=zh-CN&q=";
			} else {
				searchUrl = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
			}

			try {
				// query can still be non-null here when only search_way was missing, so
				// search_content takes precedence over the request's input string.
				if (query != null) {
					searchUrl = searchUrl
							+ URLEncoder.encode(query, "utf-8");
				} else {
					searchUrl = searchUrl
							+ URLEncoder.encode(SessionState.getInstance().request
									.getInputString(), "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		RelativeLayout searchLayout = (RelativeLayout) this.view
				.findViewById(R.id.search_button_rl);
		// A layout without search_button_rl still builds the URL, but nothing can open it.
		if (searchLayout != null) {
			searchLayout.setOnClickListener(new WebSearchClickListener(this));
		}

	}
}
