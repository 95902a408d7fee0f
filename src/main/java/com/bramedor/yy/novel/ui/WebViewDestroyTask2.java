/*
 * Timer task that destroys the news activity's WebView when run, and does nothing if the webView
 * field is null.
 */
package com.bramedor.yy.novel.ui;

import java.util.TimerTask;

class WebViewDestroyTask2 extends TimerTask {
  final Webview4NewsActivity activity;
  WebViewDestroyTask2(Webview4NewsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    if(activity.webView != null){
      activity.webView.destroy();
    }
  }
}
