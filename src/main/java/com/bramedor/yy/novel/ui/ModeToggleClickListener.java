/*
 * Switches the web view between a mobile and a desktop version of a page by stepping back in
 * history. It then sets the activity's zoomLevel and mode icon from the URL it lands on.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.webkit.WebBackForwardList;

import com.bramedor.res.R;

class ModeToggleClickListener implements android.view.View.OnClickListener {
        final Webview4KnowledgeActivity activity;

        ModeToggleClickListener(Webview4KnowledgeActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                if (activity.webView.canGoBack()) {
                        activity.webView.goBack();
                }
                try {
                        WebBackForwardList webBackForwardList = activity.webView
                                        .copyBackForwardList();
                        
                        if (webBackForwardList != null) {
                                // Reads the entry one before the current index of the copied
                                // history. The "" + concatenation turns a null URL into the text
                                // "null", so nowUrl is never null.
                                String nowUrl = "" + webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()-1).getUrl();

                                if (nowUrl != null 
                                                && (nowUrl.contains("wap.") 
                                                                || nowUrl.contains("http://m."))) {
                                        activity.zoomLevel = 0;
                                        (activity.computerImage)
                                                        .setImageResource(R.drawable.webview_2computer_style);
                                } else if (nowUrl != null 
                                                && (!nowUrl.contains("wap.") 
                                                                && !nowUrl.contains("http://m."))) {
                                        activity.zoomLevel = 1;
                                        (activity.computerImage)
                                                        .setImageResource(R.drawable.webview_2phone_style);
                                }
                        }
                } catch (Exception e) {
                        // Any exception from the history lookup is printed, and zoomLevel and the
                        // icon stay unchanged.
                        e.printStackTrace();
                }

        }
}
