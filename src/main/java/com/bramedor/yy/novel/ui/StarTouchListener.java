/*
 * Press feedback for the start control of the knowledge activity: touch down sets the pressed
 * background, the pressed start icon and an overlay image, and up or cancel restores the plain
 * start icon and clears the other two.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramedor.res.R;

class StarTouchListener implements View.OnTouchListener {
  final Webview4KnowledgeActivity activity;
  final ImageView view;

  StarTouchListener(Webview4KnowledgeActivity activity, ImageView view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.toStartRelative.setBackgroundResource(R.drawable.webview_onclick);
        activity.startImage.setImageResource(R.drawable.webview_2start_press);
        view.setImageResource(R.drawable.vr_button_bg);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        activity.toStartRelative.setBackgroundResource(0);
        view.setImageResource(0);
        activity.startImage.setImageResource(R.drawable.webview_2start);
        break;
    }
    // Returning false keeps click handling on this view working.
    return false;
  }
}
