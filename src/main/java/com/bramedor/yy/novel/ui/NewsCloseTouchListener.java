/*
 * Close control of the news web view, handled entirely on touch. A press shows the pressed
 * background. Lifting or cancelling the touch either leaves the fullscreen custom view or returns
 * to MainActivity with a scale and slide transition.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;

class NewsCloseTouchListener implements View.OnTouchListener{

  final Webview4NewsActivity activity;
  NewsCloseTouchListener(Webview4NewsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Intent mainAct = new Intent();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.startLayout.setBackgroundResource(R.drawable.webview_press_bg);
        // Padding is zeroed after each background change, because a background drawable can apply
        // its own padding to the view.
        activity.startLayout.setPadding(0, 0, 0, 0);
        break;
      case MotionEvent.ACTION_UP:
        activity.startLayout.setBackgroundResource(0);
        activity.startLayout.setPadding(0, 0, 0, 0);
        if (activity.customView != null) {
          activity.hideCustomView();
        }else{
          mainAct.setClass(activity, MainActivity.class);
          activity.startActivity(mainAct);
          activity.overridePendingTransition(R.anim.activity_scale2, R.anim.activity_out_to_right);
          // isExiting is set, and the current page is replaced with a minimal empty document.
          activity.isExiting = true;
          activity.webView.loadData("<a></a>", "text/html", "utf-8");
        }
        break;
      // Cancel follows the same exit path as up, so an interrupted touch still leaves the screen.
      case MotionEvent.ACTION_CANCEL:
        activity.startLayout.setBackgroundResource(0);
        activity.startLayout.setPadding(0, 0, 0, 0);
        if (activity.customView != null) {
          activity.hideCustomView();
        }else{
          mainAct.setClass(activity, MainActivity.class);
          activity.overridePendingTransition(R.anim.activity_scale2, R.anim.activity_out_to_right);
          activity.startActivity(mainAct);
          if(activity.customView != null){
            activity.hideCustomView();
          }
          activity.isExiting = true;
          activity.webView.loadData("<a></a>", "text/html", "utf-8");
        }
        break;
    }
    // Returning true consumes every event, so no click listener on this view fires.
    return true;
  }

}
