/*
 * Switches the knowledge web view between a wrapped mobile form of the current page and the plain
 * page, driven by the activity's zoomLevel, then updates the toggle icon and loads the chosen URL.
 */
package com.bramedor.yy.novel.ui;

import android.net.Uri;
import android.view.View;

import com.bramedor.res.R;

class ModeToggleClickListener2 implements View.OnClickListener {
  final Webview4KnowledgeActivity activity;

  ModeToggleClickListener2(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    String url = activity.webView.getUrl();
    // In mode 0 a wrapped URL is unwrapped: the text after "url=" up to the next "&" is decoded,
    // so "...tc?url=a%2Fb&x=1" yields "a/b".
    if (activity.zoomLevel == 0) {
      if (url != null && url.contains("wap.evrovan.com") && url != null && url.contains("url=")) {
        url = url.substring(url.indexOf("url="));
        url = url.replace("url=", "");
        if (url != null && url.contains("&")) url = url.substring(0, url.indexOf("&"));
        url = Uri.decode(url);
      }
      activity.zoomLevel = 1;
      activity.computerImage.setImageResource(R.drawable.webview_2phone_style);
    } else if (activity.zoomLevel == 1) {
      if (url != null && !url.contains("wap.") && !url.contains("http://m.")) url = "http://wap.evrovan.com/web/tc?url=" + Uri.encode(url); // wap.evrovan.com
      activity.zoomLevel = 0;
      activity.computerImage.setImageResource(R.drawable.webview_2computer_style);
    }
    activity.webView.loadUrl(url);
  }

}
