/*
 * Gives the web-view screen's back control pressed feedback, and steps the web view one page back
 * in its history when the finger lifts. It reads and changes the activity's backLayout and webView
 * fields directly, so both must be set before touches arrive.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;

class BackTouchListener implements android.view.View.OnTouchListener {
        final Webview4KnowledgeActivity activity;

        BackTouchListener(Webview4KnowledgeActivity activity) {
                this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
                try {
                        switch (event.getAction()) {
                        // Padding is reset after each background change because setting a drawable
                        // background also applies that drawable's padding to the view.
                        case MotionEvent.ACTION_DOWN:
                                (activity.backLayout).setBackgroundResource(R.drawable.webview_press_bg);
                                (activity.backLayout).setPadding(0,0,0,0);
                                break;
                        case MotionEvent.ACTION_UP:
                                try {
                                        // When there is no earlier page, lifting the finger only
                                        // clears the highlight.
                                        if (activity.webView.canGoBack()) {
                                                activity.webView.goBack();
                                        }
                                        (activity.backLayout).setBackgroundResource(0);
                                        (activity.backLayout).setPadding(0,0,0,0);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                break;
                        // Cancel only clears the highlight without navigating, then falls into the
                        // empty MOVE case.
                        case MotionEvent.ACTION_CANCEL:
                                (activity.backLayout).setBackgroundResource(0);
                                (activity.backLayout).setPadding(0,0,0,0);
                        case MotionEvent.ACTION_MOVE:
                        }
                } catch (Exception ex) {
                        ex.printStackTrace();
                }

                // Returning true claims the whole gesture, so this listener also gets the UP or
                // CANCEL that ends it.
                return true;
        }
}
