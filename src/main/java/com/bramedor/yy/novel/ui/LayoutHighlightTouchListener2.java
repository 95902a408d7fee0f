/*
 * Highlights a linear layout in the knowledge activity while a finger is down: ACTION_DOWN sets
 * the pressed background, and every other action, moves included, clears it.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.res.R;

class LayoutHighlightTouchListener2 implements View.OnTouchListener {
  final Webview4KnowledgeActivity activity;
  final LinearLayout layout;
  LayoutHighlightTouchListener2(Webview4KnowledgeActivity activity, LinearLayout linearLayout) {
    this.activity = activity;
    this.layout = linearLayout;
  }
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      layout.setBackgroundResource(R.drawable.webview_onclick);
    } else {
      layout.setBackgroundResource(0);
    }
    // Returning false keeps the layout's click listener working.
    return false;
  }

}
