/*
 * Builds a search URL for the response's search_content, stores it as the phonetic field and sets
 * session code 8005. The engine comes from the response's search_way when present, otherwise from
 * the search_engine preference. An unmatched value falls back to a default base URL.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 关键词的搜索结果
 */
public class SearchAction extends BaseTask {
    @Override
    public void execute() {
    	String searchWay = SessionState.getInstance().response.getFieldValue("search_way");
    	String searchContent = SessionState.getInstance().response.getFieldValue("search_content");// 获得搜索内容
    	
    	if (searchContent != null) {
			String search = "为您搜索:" + searchContent;
		}
        if(searchWay != null) {
			String searchrealurl = null;
			try {
				if (searchWay.equals("百度")) {
					searchrealurl = "http://wap.baidu.com/s?word=";
				} else if (searchWay.equals("搜搜")) {
					searchrealurl = "http://wap.soso.com/sweb/search.jsp?key=";
				} else if (searchWay.equals("谷歌")) {
					searchrealurl = "http://www.google.com.hk/#hl=zh-CN&q=";
				} else {
					searchrealurl = "http://wap.evrovan.com/web/searchList.jsp?keyword=";//以搜狗为默认
				}
				try {
					// A null search_content makes encode throw a NullPointerException, which the
					// outer handler catches. The base URL alone is kept, and speechMode becomes 3.
					searchrealurl += URLEncoder.encode(searchContent, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				SessionState.getInstance().request.speechMode = 3;
			}
			SessionState.getInstance().response.setPhonetic(searchrealurl);
		} else {
			Preferences preferences = new Preferences(context);
			String searchEngine = preferences.getStringOrEmpty("search_engine");
			String urlStr;
			// The preference values are different strings from the search_way names above. Any
			// unmatched value uses the same base URL as sogouSearch.
			if (searchEngine.equals("baiduSearch")) {
				urlStr = "http://wap.baidu.com/s?word=";
			} else if (searchEngine.equals("sogouSearch")) {
				urlStr = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
			} else if (searchEngine.equals("googleSearch")) {
				urlStr = "http://www.google.com.hk/#hl=zh-CN&q=";
			} else {
				urlStr = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
			}
			try {
				// Here a null search_content is encoded as an empty string, so the result is the
				// bare base URL.
				urlStr += URLEncoder.encode(searchContent == null ? "" : searchContent, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			SessionState.getInstance().response.setPhonetic(urlStr);
		}
        SessionState.getInstance().code = 8005;
    }
}
