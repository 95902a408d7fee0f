/*
 * Click handler for a row's read button in NovelListView. It logs the click under "novel_list"
 * with element "chapter_url", the row's index and its title, then opens the stored URL in a
 * cookie-less web view using the owner's context.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

 class ChapterClickListener implements View.OnClickListener {
	                  final NovelListView owner;
	                  /**
	                   * 0-based index the row had in the list container when it was added; it is
	                   * only passed to the log.
	                   */
	                  final int childIndex;
	                  /**
	                   * NovelListView passes the row's novel title here, not a chapter title.
	                   */
	                  final String chapterName;
	                  final String targetUrl;

	                   ChapterClickListener(NovelListView owner, int childIndex, String chapterName, String targetUrl) {
	                           this.owner = owner;
	                           this.childIndex = childIndex;
	                           this.chapterName = chapterName;
	                           this.targetUrl = targetUrl;
	                  }

	                  public void onClick(View view) {
	                           LogUploader.recordClick(owner.context, "novel_list", "chapter_url", childIndex, chapterName);
	                          WebViewLauncher.openNewsWebViewNoCookies(targetUrl, owner.context);
	                  }
	        }
