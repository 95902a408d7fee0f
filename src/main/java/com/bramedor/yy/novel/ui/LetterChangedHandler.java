/*
 * Jumps the list to the letter touched on the side index and shows that letter in the overlay.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.menu.dialog.OnLetterChangedListener;

public class LetterChangedHandler implements OnLetterChangedListener {

  final CityPickerDialog owner;
  
  public LetterChangedHandler(CityPickerDialog owner) {
    this.owner = owner;
  }


    @Override
    public void onLetterChanged(String s) {
      owner.letterHint.setText(s);
      owner.letterHint.setVisibility(View.VISIBLE);
      int count = 0;
      String city = "";
      // Counts cities whose first char code is below the letter's code plus 32: "C" gives 99,
      // which counts names starting with a or b. "A" resets the count to 0, and "#" counts every
      // city.
      for (int i = 0; i < owner.cityNames.length; i++) {
        city = owner.cityNames[i];
        if ("A".equals(s)) {
          count = 0;
        }
        else if (CityPickerDialog.toSortKey(city.substring(0, 1)) < CityPickerDialog.toSortKey(s) + 32 || "#".equals(s)) {
          count++;
        }
      }
      owner.cityList.setSelectionFromTop(count, 0);
    }
};
