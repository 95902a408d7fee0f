/*
 * Click listener that only asks MainActivity to hide the soft keyboard, whichever view it is
 * attached to.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }

}
