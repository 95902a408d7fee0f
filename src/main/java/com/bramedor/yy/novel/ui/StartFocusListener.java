/*
 * Mirrors DestinationFocusListener for the start field. Focus opens the keyboard, starts a
 * StartFocusRunnable thread, highlights the label and offers delete or locate by emptiness; blur
 * hides both buttons, resets the label and makes the field non-focusable.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;

class StartFocusListener implements View.OnFocusChangeListener {
 final MapLineFragment page;

 StartFocusListener(MapLineFragment f) {
  super();
        page = f;
 }

 @Override
 public void onFocusChange(View v, boolean hasFocus) {
  if (hasFocus) {
   ((MainActivity) page.context).showSoftInput(v);
   new Thread(new StartFocusRunnable(this)).start();
   page.startLocateText.setBackgroundResource(R.drawable.map_line_text_b_bg);
   if((page.startEdit.getText().toString()).equals("")) {
    page.startDeleteButton.setVisibility(View.GONE);
    page.startLocateButton.setVisibility(View.VISIBLE);
   } else {
    page.startDeleteButton.setVisibility(View.VISIBLE);
    page.startLocateButton.setVisibility(View.GONE);
   }
  } else {
   // Non-focusable again, so the next tap re-enters through MapLineFragment.onClick.
   v.setFocusable(false);
   page.startDeleteButton.setVisibility(View.GONE);
   page.startLocateButton.setVisibility(View.GONE);
   page.startLocateText.setBackgroundResource(R.drawable.map_line_text_bg);

  }
 }
}
