/*
 * Applies UI updates for MapLineFragment on the handler's looper. Codes 3 and 4 swap the highlight
 * between the two edit fields. The progress codes posted by ProgressRunnable move the bar, show a
 * countdown on the search button and finally reveal the trip mode choices.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bramedor.res.R;

class MapLineHandler extends Handler {
 final MapLineFragment page;

 MapLineHandler(MapLineFragment f) {
  super();
        page = f;
 }

 @Override
 public void handleMessage(Message msg) {
  switch (msg.what) {
  // Start highlighted and destination plain; code 4 is the reverse. Both fields get 10 left and 75
  // right padding.
  case 3:
   page.startEdit.setBackgroundResource(R.drawable.map_edit_bg);
   page.startEdit.setPadding(10, 0, 75, 0);
   page.destinationEdit
     .setBackgroundResource(R.drawable.map_line_input_bg);
   page.destinationEdit.setPadding(10, 0, 75, 0);
   break;
  case 4:
   page.destinationEdit.setBackgroundResource(R.drawable.map_edit_bg);
   page.destinationEdit.setPadding(10, 0, 75, 0);
   page.startEdit.setBackgroundResource(R.drawable.map_line_input_bg);
   page.startEdit.setPadding(10, 0, 75, 0);
   break;
  // progress finished
  case 65536:
   page.progressBar.setVisibility(View.INVISIBLE);
   page.searchLayout.setVisibility(View.GONE);
   page.tripModeLayout.setVisibility(View.VISIBLE);
   page.searchButton.setText("立刻查询");
   break;
  // progress step
  case 65537:
   if (!Thread.currentThread().isInterrupted()) {
    // The bar takes the shared progress field, which may already be ahead of the step carried in
    // msg.obj.
    page.progressBar.setProgress(page.progress);
    int secondLeft = (Integer) msg.obj;
    // Steps 1, 333 and 666 split the 1000-step run into thirds, showing 3, 2 and 1 on the button.
    if ((Integer) msg.obj == 1) {
     page.searchButton.setText("立刻查询(3)");
    }
    if ((Integer) msg.obj == 333) {
     page.searchButton.setText("立刻查询(2)");
    }
    if ((Integer) msg.obj == 666) {
     page.searchButton.setText("立刻查询(1)");
    }
   }
   break;
  default:
   break;
  }
 }
}
