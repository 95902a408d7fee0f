/*
 * Reads the city data on a background thread through loadCityData, then on the UI thread hands it
 * to the list and brings the list up.
 */
package com.bramedor.yy.novel.ui;

import android.os.AsyncTask;

class CityDataLoader extends AsyncTask<String, Integer, Integer> {

  final CityPickerDialog owner;
  
  CityDataLoader(CityPickerDialog owner) {
    this.owner = owner;
  }
  
  @Override
  protected Integer doInBackground(String ... params) {
    String path = params[0];
    this.owner.loadCityData(path);
    return null;
  }

  @Override
  protected void onPostExecute(Integer result) {
    showResults(result);
  }
  
  protected void showResults(Integer result) {
    owner.cityAdapter.updateData(owner.cityNames, owner.cityPinyinMap);
    owner.cityAdapter.notifyDataSetChanged();
    owner.showCityList();
    // The listeners are attached only once the arrays are filled, because they index into them.
    owner.bindListeners();
    owner.scrollToCurrentCity();
  }
  
}
