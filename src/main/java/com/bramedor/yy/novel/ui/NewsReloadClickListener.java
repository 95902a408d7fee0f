/*
 * Reloads the current page of the news activity's web view on click, with no history or icon
 * changes.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class NewsReloadClickListener implements View.OnClickListener{

  final Webview4NewsActivity activity;
  NewsReloadClickListener(Webview4NewsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    activity.webView.reload();
  }

}
