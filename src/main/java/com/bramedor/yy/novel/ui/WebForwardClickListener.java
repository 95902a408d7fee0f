/*
 * Forward button of the knowledge web view: it moves forward when possible, then sets zoomLevel
 * and the mode-toggle icon from the URL one entry past the current history index.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.webkit.WebBackForwardList;

import com.bramedor.res.R;

class WebForwardClickListener implements View.OnClickListener {
  final Webview4KnowledgeActivity activity;

  WebForwardClickListener(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.webView.canGoForward()) {
      activity.webView.goForward();
    }
    // When there is no entry at that index, the exception is caught and printed, and zoomLevel
    // stays as it was.
    try {
      WebBackForwardList mWebBackForwardList = activity.webView.copyBackForwardList();
      if (mWebBackForwardList != null) {
        String str = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + 1).getUrl();
        if (str != null && (str.contains("wap.") || str.contains("http://m."))) {
          activity.zoomLevel = 0;
          activity.computerImage.setImageResource(R.drawable.webview_2computer_style);
        } else if (str != null && !str.contains("wap.") && !str.contains("http://m.")) {
          activity.zoomLevel = 1;
          activity.computerImage.setImageResource(R.drawable.webview_2phone_style);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
