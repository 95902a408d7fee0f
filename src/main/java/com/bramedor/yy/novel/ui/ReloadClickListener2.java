/*
 * Reloads the page currently shown in the knowledge activity's web view each time the bound view
 * is clicked.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
  final Webview4KnowledgeActivity activity;

  ReloadClickListener2(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.webView.reload();
  }
}
