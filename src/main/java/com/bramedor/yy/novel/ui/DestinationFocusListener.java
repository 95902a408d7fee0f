/*
 * Keeps the destination row of MapLineFragment in step with focus. Gaining focus opens the soft
 * keyboard, starts a DestinationFocusRunnable thread and highlights the locate label; losing focus
 * resets the row.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;

class DestinationFocusListener implements View.OnFocusChangeListener {
 final MapLineFragment page;

 DestinationFocusListener(MapLineFragment f) {
  super();
        page = f;
 }

 @Override
 public void onFocusChange(View v, boolean hasFocus) {
  if (hasFocus) {
   ((MainActivity) page.context).showSoftInput(v);
   new Thread(new DestinationFocusRunnable(this)).start();
   page.destinationLocateText
     .setBackgroundResource(R.drawable.map_line_text_b_bg);
   // An empty field offers the locate button. Any text, including the single space that stands for
   // 我的位置, offers delete instead.
   if((page.destinationEdit.getText().toString()).equals("")) {
    page.destinationDeleteButton.setVisibility(View.GONE);
    page.destinationLocateButton.setVisibility(View.VISIBLE);
   } else {
    page.destinationDeleteButton.setVisibility(View.VISIBLE);
    page.destinationLocateButton.setVisibility(View.GONE);
   }

  } else {
   // With focusability off, the next tap is handled by MapLineFragment.onClick, which enables
   // focus again and requests it.
   v.setFocusable(false);
   page.destinationLocateText.setBackgroundResource(R.drawable.map_line_text_bg);
   page.destinationDeleteButton.setVisibility(View.GONE);
   page.destinationLocateButton.setVisibility(View.GONE);
  }
 }
}
