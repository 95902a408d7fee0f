/*
 * Closes the soft keyboard whenever the list is touched; returning false leaves the touch to the
 * list for scrolling and clicks.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideListener implements View.OnTouchListener {

    final CityPickerDialog owner;
    
    KeyboardHideListener(CityPickerDialog owner) {
      this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      owner.hideKeyboard(v);
      return false;
    }
    
  }
