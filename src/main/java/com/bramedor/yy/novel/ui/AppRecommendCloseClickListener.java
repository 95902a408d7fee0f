/*
 * Logs the close click, then hides the activity's recommendation layout with GONE so it no longer
 * takes space; nothing in this listener shows it again.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class AppRecommendCloseClickListener implements View.OnClickListener{

  final Webview4NewsActivity activity;
  AppRecommendCloseClickListener(Webview4NewsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    LogUploader.recordClick(activity, "Webview4NewsActivity", "mAppRecommentCloseImageView", 0, "click");
    activity.recommendLayout.setVisibility(View.GONE);
  }
}
