/*
 * Connects the web view's browser callbacks to the activity. Full-screen view requests are passed
 * to the activity's showCustomView and hideCustomView, and each new page title refreshes the back
 * and forward icons.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bramedor.res.R;

class WebViewChromeClient extends WebChromeClient {
        final Webview4KnowledgeActivity activity;

        WebViewChromeClient(Webview4KnowledgeActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onHideCustomView() {
                activity.hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int p) {
                super.onProgressChanged(view, p);
        }

        /**
         * Uses the title callback as a point after navigation to refresh the icons. Each image
         * shows its enabled style only when the web view's history allows that step, and the title
         * itself is not used.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {

                if (view.canGoBack()) {
                        (activity.backImage)
                                        .setImageResource(R.drawable.webview_can_back_style);
                } else {
                        (activity.backImage)
                                        .setImageResource(R.drawable.webview_disable_back_style);
                }
                if (view.canGoForward()) {
                        (activity.frontImage)
                                        .setImageResource(R.drawable.webview_can_front_style);
                } else {
                        (activity.frontImage)
                                        .setImageResource(R.drawable.webview_disable_front_style);
                }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
                activity.showCustomView(view, callback);
        }

}
