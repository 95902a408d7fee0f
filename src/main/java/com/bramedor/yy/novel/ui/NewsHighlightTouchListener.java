/*
 * Touch highlight for a news activity control: ACTION_DOWN applies the pressed background to the
 * layout, while ACTION_UP and ACTION_CANCEL remove it and clear the image to resource 0.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramedor.res.R;

class NewsHighlightTouchListener implements View.OnTouchListener{

  final Webview4NewsActivity activity;
  final RelativeLayout layout;
  final ImageView image;
  NewsHighlightTouchListener(Webview4NewsActivity activity, RelativeLayout relativeLayout, ImageView imageView) {
    this.activity = activity;
    this.layout = relativeLayout;
    this.image = imageView;
  }
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        layout.setBackgroundResource(R.drawable.webview_onclick);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        layout.setBackgroundResource(0);
        image.setImageResource(0);
        break;
    }
    // The event is left unconsumed, so the view's click handling still runs after the highlight.
    return false;
  }
}
