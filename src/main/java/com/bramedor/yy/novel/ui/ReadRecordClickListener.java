/*
 * Click handler for a NovelListView "more" area whose genre is the reading-record string. It logs
 * element "novel_more_layout" with that genre string, then opens a reading-record page built from
 * the user id read when the list was bound.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class ReadRecordClickListener implements View.OnClickListener {
                 final NovelListView owner;
                 final String userId;

                  ReadRecordClickListener(NovelListView owner, String userId) {
                          this.owner = owner;
                          this.userId = userId;
                 }

                 public void onClick(View view) {
                          LogUploader.recordClick(owner.context, "novel_list", "novel_more_layout", -1, "小说类_阅读记录");
                         // A null user id becomes an empty string, so the URL then ends in "uID=".
                         WebViewLauncher.openNewsWebViewNoCookies((new StringBuilder()).append("http://wap.evrovan.com/book/index.jsp?v=5&uID=")
                                         .append(userId==null?"":userId).toString(), owner.context);
                 }
       }
