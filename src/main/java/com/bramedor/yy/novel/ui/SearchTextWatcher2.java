/*
 * Filters the list live as the search box changes, using the same steps as the search button.
 * Empty text instead shows searchLayout again and passes the empty text to filterCities, which
 * restores the full list.
 */
package com.bramedor.yy.novel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher2 implements TextWatcher {

  final CityPickerDialog owner;
  
  SearchTextWatcher2(CityPickerDialog owner) {
    this.owner = owner;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count,
      int after) {
    
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before,
      int count) {
    // Only onTextChanged acts. Any exception from filtering is printed, and the box stays usable.
    try {
      owner.searchText = owner.searchEdit.getText().toString().trim();
      if(owner.searchText != null && !"".equals(owner.searchText)) {
        owner.searchLayout.setVisibility(View.GONE);
        owner.letterHint.setVisibility(View.GONE);
        owner.filterCities(owner.searchText);
      } else {
        owner.searchLayout.setVisibility(View.VISIBLE);
        owner.filterCities(owner.searchText);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

};
