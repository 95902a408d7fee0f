/*
 * Keeps the knowledge activity's toolbar in step with page loads. When a page starts, the back and
 * forward arrows are set to enabled or disabled and a loading title is shown; when it finishes,
 * the page title is shown. Both callbacks show the back layout and its divider line only while the
 * web view has history to go back to.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramedor.res.R;

final class KnowledgeWebViewClient extends WebViewClient {
  final Webview4KnowledgeActivity activity;

  KnowledgeWebViewClient(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The title is set even when the activity is finishing, unlike the updates below.
    activity.toStartText.setText(view.getTitle());
    // These updates are skipped once the activity's finishing flag is set or while its webView
    // field is null.
    if (activity.webView != null && !activity.finishing) {
      if (!activity.webView.canGoBack()) {
        activity.backLayout.setVisibility(View.GONE);
        activity.scaleLine.setVisibility(View.GONE);
      } else {
        activity.backLayout.setVisibility(View.VISIBLE);
        activity.scaleLine.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    if (view.canGoBack()) {
      activity.backImage.setImageResource(R.drawable.webview_can_back_style);
    } else {
      activity.backImage.setImageResource(R.drawable.webview_disable_back_style);
    }
    if (view.canGoForward()) {
      activity.frontImage.setImageResource(R.drawable.webview_can_front_style);
    } else {
      activity.frontImage.setImageResource(R.drawable.webview_disable_front_style);
    }
    // The placeholder title means "loading" and is replaced by the page title in onPageFinished.
    if (!activity.finishing) activity.toStartText.setText("正在加载...");
    if (activity.webView != null && !activity.finishing) {
      if (!activity.webView.canGoBack()) {
        activity.backLayout.setVisibility(View.GONE);
        activity.scaleLine.setVisibility(View.GONE);
      } else {
        activity.backLayout.setVisibility(View.VISIBLE);
        activity.scaleLine.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Every link loads in this same WebView; returning true tells it the URL has already been
    // handled.
    view.loadUrl(url);
    return true;
  }
}
