/*
 * Chooses the search URL for the response's search_content and sets a spoken hint, the phonetic
 * URL and a session code. The engine comes from search_way or, when that is absent, from the
 * search_engine preference. urlMode 0 engines get a locally built URL and code 8005. urlMode 1
 * engines keep the response's search_url and get code 8015.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 关键词的搜索结果
 */
public class SearchUrlAction extends BaseTask{
	@Override
	public void execute() {
		String searchWay = SessionState.getInstance().response.getFieldValue("search_way");
		String searchContent = SessionState.getInstance().response.getFieldValue("search_content");// 获得搜索内容
		String searchUrl = SessionState.getInstance().response.getFieldValue("search_url");
		String searchHint = null;
		
		int urlMode = 1;
		if (searchContent != null) {
			// The hint is set only when search_content exists.
			searchHint = "为您搜索:" + searchContent;
		}
		if(searchWay != null) {
			String searchrealurl = null;
			try {
				if (searchWay.equals("百度")) {
					searchrealurl = "http://wap.baidu.com/s?word=";
					urlMode = 0; 
				} else if (searchWay.equals("搜搜")) {
					searchrealurl = "http://wap.soso.com/sweb/search.jsp?key=";
					urlMode = 1;
				} else if (searchWay.equals("谷歌")) {
					searchrealurl = "http://www.google.com.hk/#hl=zh-CN&q=";
					urlMode = 0;
				} else {
					searchrealurl = "http://wap.evrovan.com/web/searchList.jsp?keyword=";//以搜狗为默认
					urlMode = 1; 
				}
				try {
					// For urlMode 1 engines the built URL is discarded unless encoding fails.
					searchrealurl += URLEncoder.encode(searchContent, "utf-8");
					// urlMode为1时保留返回结果中的search_url
					if(urlMode == 0){
						searchUrl = searchrealurl;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// An encoding failure falls back to the partly built URL whatever the urlMode.
					searchUrl = searchrealurl;
				}
			} catch (Exception e) {
				e.printStackTrace();
				SessionState.getInstance().request.speechMode = 3;
				// In this branch a null search_content makes encode throw a NullPointerException,
				// which lands here. searchrealurl then holds only the base URL, and speechMode
				// becomes 3.
				searchUrl = searchrealurl;
			}
		} else {
			Preferences preferences = new Preferences(context);
			String searchEngine = preferences.getStringOrEmpty("search_engine");
			String urlStr;
			// The preference strings are different from the search_way names. sogouSearch and any
			// unmatched value share the default base URL with urlMode 1.
			if (searchEngine.equals("baiduSearch")) {
				urlStr = "http://wap.baidu.com/s?word=";
				urlMode = 0;
			} else if (searchEngine.equals("sogouSearch")) {
				urlStr = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
				urlMode = 1;
			} else if (searchEngine.equals("googleSearch")) {
				urlStr = "http://www.google.com.hk/#hl=zh-CN&q=";
				urlMode = 0;
			} else {
				urlStr = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
				urlMode = 1; 
			}
			try {
				urlStr += URLEncoder.encode(searchContent, "utf-8");
				// urlMode为1时保留返回结果中的search_url
				if(urlMode == 0){
					searchUrl = urlStr;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the search_way branch, a null search_content here only falls back to the
				// base URL and leaves speechMode unchanged.
				searchUrl = urlStr;
			}
		}
		
		if(searchHint != null){
		    SessionState.getInstance().response.setAnswer(searchHint);// 设置搜索内容TTS提示
        }
		// With urlMode 1 this is the response's search_url, which may be null when absent.
		SessionState.getInstance().response.setPhonetic(searchUrl);// 设置具体搜索url
		// The code follows the final urlMode even when an exception forced a built URL.
		if(urlMode == 0){
			SessionState.getInstance().code = 8005;
		} else {
			SessionState.getInstance().code = 8015;
		}
	}
}
