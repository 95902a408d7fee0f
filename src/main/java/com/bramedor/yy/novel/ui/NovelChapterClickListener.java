/*
 * Click handler for NovelDetailView's read button when chapter_url is present, which takes
 * priority over start_url. It logs element "chapter_url" with index -1 and the novel title, then
 * opens the URL unchanged in a cookie-less web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

 class NovelChapterClickListener implements View.OnClickListener {
	                  final NovelDetailView owner;
	                  final String novelName;
	                  final String targetUrl;

	                   NovelChapterClickListener(NovelDetailView owner, String novelName, String targetUrl) {
	                           this.owner = owner;
	                           this.novelName = novelName;
	                           this.targetUrl = targetUrl;
	                  }

	                  public void onClick(View view) {
	                           LogUploader.recordClick(owner.context, "novel_content_item_layout", "chapter_url", -1, novelName);
	                          WebViewLauncher.openNewsWebViewNoCookies(targetUrl, owner.context);
	                  }
	        }
