/*
 * A timer task whose run method is empty, so each scheduled run does nothing.
 */
package com.bramedor.yy.novel.ui;

import java.util.TimerTask;

class WebViewTimerTask extends TimerTask {
        final Webview4KnowledgeActivity activity;

        WebViewTimerTask(Webview4KnowledgeActivity activity) {
                this.activity = activity;
        }

        @Override
        public void run() {
        }
}
