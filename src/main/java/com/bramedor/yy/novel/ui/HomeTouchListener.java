/*
 * Handles the home control on the web-view screen: a press highlights it, and lifting or
 * cancelling the touch opens MainActivity with a slide-out transition and winds down the web view.
 * Both paths hide any full-screen custom view, set the activity's finishing flag and load a tiny
 * HTML snippet into the web view in place of the current page.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;

class HomeTouchListener implements android.view.View.OnTouchListener {
        final Webview4KnowledgeActivity activity;

        HomeTouchListener(Webview4KnowledgeActivity activity) {
                this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent();
                switch (event.getAction()) {
                // Padding is reset because setting a drawable background also applies the
                // drawable's padding.
                case MotionEvent.ACTION_DOWN:
                        (activity.toStartLayout).setBackgroundResource(R.drawable.webview_press_bg);
                        (activity.toStartLayout).setPadding(0,0,0,0);
                        break;
                case MotionEvent.ACTION_UP:
                        (activity.toStartLayout).setBackgroundResource(0);
                        (activity.toStartLayout).setPadding(0,0,0,0);
                        intent.setClass(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_scale2,
                                        R.anim.activity_out_to_right);
                        // hideCustomView is called only while a custom view is showing, that is,
                        // while customView is non-null.
                        if (activity.customView != null) {
                                activity.hideCustomView();
                        }
                        activity.finishing = true;
                        activity.webView.loadData("<a></a>", "text/html", "utf-8");
                        break;
                // A cancelled touch also navigates home, repeating the UP steps, then falls into
                // the empty MOVE case.
                case MotionEvent.ACTION_CANCEL:
                        (activity.toStartLayout).setBackgroundResource(0);
                        (activity.toStartLayout).setPadding(0,0,0,0);
                        intent.setClass(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_scale2,
                                        R.anim.activity_out_to_right);
                        if (activity.customView != null) {
                                activity.hideCustomView();
                        }
                        activity.finishing = true;
                        activity.webView.loadData("<a></a>", "text/html", "utf-8");
                case MotionEvent.ACTION_MOVE:
                }

                // Returning true keeps the whole gesture with this listener.
                return true;
        }
}
