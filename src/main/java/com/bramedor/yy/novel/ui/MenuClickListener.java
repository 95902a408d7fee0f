/*
 * Click handler for NovelDetailView's menu button when the primary menu value exists. It logs
 * element "menu" with index -1 and the novel title, then opens the URL, which may already carry an
 * inserted user id, in a cookie-less web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

 class MenuClickListener implements View.OnClickListener {
	                  final NovelDetailView owner;
	                  final String novelName;
	                  final String targetUrl;

	                   MenuClickListener(NovelDetailView owner, String novelName, String targetUrl) {
	                           this.owner = owner;
	                           this.novelName = novelName;
	                           this.targetUrl = targetUrl;
	                  }

	                  public void onClick(View view) {
	                           LogUploader.recordClick(owner.context, "novel_content_item_layout", "menu", -1, novelName);
	                          WebViewLauncher.openNewsWebViewNoCookies(targetUrl, owner.context);
	                  }
	        }
