/*
 * Handles the news web view's back button: it steps back when history allows, sets the back and
 * forward arrow icons, and picks pageState and the page-mode icon from a history entry's URL.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.webkit.WebBackForwardList;

import com.bramedor.res.R;

class NewsBackClickListener implements View.OnClickListener{

  final Webview4NewsActivity activity;
  NewsBackClickListener(Webview4NewsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    if (activity.webView.canGoBack()) {
      activity.webView.goBack();
    }
    // The arrow icons use canGoBack and canGoForward as read after the goBack call.
    if(activity.webView.canGoBack()){
      activity.backButton.setImageResource(R.drawable.webview_can_back_style);
    }else{
      activity.backButton.setImageResource(R.drawable.webview_disable_back_style);
    }
    if(activity.webView.canGoForward()){
      activity.forwardButton.setImageResource(R.drawable.webview_can_front_style);
    }else{
      activity.forwardButton.setImageResource(R.drawable.webview_disable_front_style);
    }
    // A missing history entry throws inside this block and is only printed, leaving pageState
    // unchanged.
    try{
      WebBackForwardList mWebBackForwardList = activity.webView.copyBackForwardList();
      if (mWebBackForwardList != null) {
        String str = "" + mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
        if (str != null && (str.contains("wap.") || str.contains("http://m."))) {
          activity.pageState = 0;
          activity.toComputerButton.setImageResource(R.drawable.webview_2computer_style);
        } else if (str != null && !str.contains("wap.") && !str.contains("http://m.")) {
          activity.pageState = 1;
          activity.toComputerButton.setImageResource(R.drawable.webview_2phone_style);
        }
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }
}
