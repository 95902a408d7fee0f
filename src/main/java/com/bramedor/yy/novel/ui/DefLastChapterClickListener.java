/*
 * Click handler for NovelDetailView's latest-chapter text when only the fallback
 * def_last_chapter_url value exists. It logs element "def_last_chapter_url" with index -1 and the
 * novel title, then opens the URL unchanged in a cookie-less web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

 class DefLastChapterClickListener implements View.OnClickListener {
                 final NovelDetailView owner;
                 final String novelName;
                 final String targetUrl;

                  DefLastChapterClickListener(NovelDetailView owner, String novelName, String targetUrl) {
                          this.owner = owner;
                          this.novelName = novelName;
                          this.targetUrl = targetUrl;
                 }

                 public void onClick(View view) {
                          // The index is fixed at -1 because the detail view has no row position
                          // to report.
                          LogUploader.recordClick(owner.context, "novel_content_item_layout", "def_last_chapter_url", -1, novelName);
                         WebViewLauncher.openNewsWebViewNoCookies(targetUrl, owner.context);
                 }
       }
