/*
 * Opens a fixed URL in whichever app handles ACTION_VIEW when the recommendation banner of the
 * news web view is clicked, after first logging the click through LogUploader.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class AppRecommendClickListener implements View.OnClickListener{

  final Webview4NewsActivity activity;
  final String url;
  AppRecommendClickListener(Webview4NewsActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }
  @Override
  public void onClick(View view) {
    // Any failure is caught and only printed, so a URL that no app can open leaves the click with
    // no visible effect.
    try{
      LogUploader.recordClick(activity, "Webview4NewsActivity", "mAppRecommendRelativeLayout", 0, "click");
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }
}
