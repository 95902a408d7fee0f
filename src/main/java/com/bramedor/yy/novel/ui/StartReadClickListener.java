/*
 * Click handler for a NovelListView row's read button when the row has start_url and no
 * chapter_url. It logs element "start_url" with the row index and title, then opens the URL, which
 * may carry an inserted user id, in a cookie-less web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

 class StartReadClickListener implements View.OnClickListener {
	                  final NovelListView owner;
	                  /**
	                   * 0-based index the row had in the list container when it was added, used
	                   * only for logging.
	                   */
	                  final int position;
	                  /**
	                   * NovelListView passes the row's novel title here, not a chapter title.
	                   */
	                  final String chapterName;
	                  final String targetUrl;

	                   StartReadClickListener(NovelListView owner, int position, String chapterName, String targetUrl) {
	                           this.owner = owner;
	                           this.position = position;
	                           this.chapterName = chapterName;
	                           this.targetUrl = targetUrl;
	                  }

	                  public void onClick(View view) {
	                           LogUploader.recordClick(owner.context, "novel_list", "start_url", position, chapterName);
	                          WebViewLauncher.openNewsWebViewNoCookies(targetUrl, owner.context);
	                  }
	        }
