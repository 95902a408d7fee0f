/*
 * Starts MainActivity from the knowledge web view on click with an explicit intent; the knowledge
 * activity is not finished here.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener {
  final Webview4KnowledgeActivity activity;

  OpenMainClickListener(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent mainAct = new Intent();
    mainAct.setClass(activity, MainActivity.class);
    activity.startActivity(mainAct);
  }
}
