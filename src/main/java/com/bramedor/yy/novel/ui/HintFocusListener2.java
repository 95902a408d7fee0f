/*
 * Clears the search box's hint while it has focus and restores it afterwards, using the view's tag
 * to hold the hint.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.EditText;

class HintFocusListener2 implements View.OnFocusChangeListener {
   

    final CityPickerDialog owner;
    
    HintFocusListener2(CityPickerDialog owner) {
      this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      EditText editText = (EditText)v;
      if(!hasFocus) {
        // The tag is unset until the first focus gain, so losing focus before that changes
        // nothing.
        if(editText.getTag() != null) {
          editText.setHint(editText.getTag().toString());
          owner.hideKeyboard(v);
        }
      } else {
        editText.setTag(editText.getHint().toString());
        editText.setHint("");
      }
    }
    
  }
