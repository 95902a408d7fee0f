/*
 * Applies the search box's trimmed text when the search button is pressed. Non-empty text hides
 * searchLayout and the overlay and filters the list; empty text shows a short prompt toast.
 * Exceptions are printed and swallowed.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Toast;

class SearchClickListener2 implements View.OnClickListener {
    

    final CityPickerDialog owner;
    
    SearchClickListener2(CityPickerDialog owner) {
      this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
      try {
        owner.searchText = owner.searchEdit.getText().toString().trim();
        if(owner.searchText != null && !"".equals(owner.searchText)) {
          // 有搜索数据 
          owner.searchLayout.setVisibility(View.GONE);
          owner.letterHint.setVisibility(View.GONE);
          owner.filterCities(owner.searchText);
        } else {
          Toast.makeText(owner.context, "输入城市名称或首字母", Toast.LENGTH_SHORT).show();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }

  }
