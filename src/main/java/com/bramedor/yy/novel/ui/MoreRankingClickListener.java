/*
 * Click handler for the "more" area of a NovelListView whose first item's genre maps to a code. It
 * logs element "novel_more_layout" with the genre code, then opens a ranking page built from that
 * code and the user id read when the list was bound.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

 class MoreRankingClickListener implements View.OnClickListener {
	                  final NovelListView owner;
	                  /**
	                   * Genre code taken from NovelListView's genre table, not the display genre
	                   * name.
	                   */
	                  final String genreKey;
	                  final String userId;

	                   MoreRankingClickListener(NovelListView owner, String genreKey, String userId) {
	                           this.owner = owner;
	                           this.genreKey = genreKey;
	                           this.userId = userId;
	                  }

	                  public void onClick(View view) {
	                           LogUploader.recordClick(owner.context, "novel_list", "novel_more_layout", -1, genreKey);
	                          // A null user id becomes an empty string, so genre code "dushi" with
	                          // no id gives a URL ending in "rankType=dushi&v=5&uID=".
	                          WebViewLauncher.openNewsWebViewNoCookies((new StringBuilder()).append("http://wap.evrovan.com/book/rankingList.jsp?rankType=").
	        						append(genreKey).append("&v=5&uID=").append(userId==null?"":userId).toString(), owner.context);
	                  }
	        }
