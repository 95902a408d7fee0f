/*
 * Hides the letter overlay when run, but only if the list is idle at that moment, so scrolling
 * that resumes during the delay keeps it visible.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.AbsListView;

class HideLetterRunnable implements Runnable {

    final CityPickerDialog owner;
    
    HideLetterRunnable(CityPickerDialog owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      if(owner.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        owner.letterHint.setVisibility(View.GONE);
      }
    }
    
  }
