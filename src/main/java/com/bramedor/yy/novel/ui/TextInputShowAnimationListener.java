/*
 * Acts when the text-input bar's show animation starts. It makes the bar visible and enabled,
 * turns on clicks on its two buttons, and enables and shows fake_voice_input, so the bar is seen
 * while it animates in. The repeat callback does nothing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

class TextInputShowAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    TextInputShowAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.debug("MAINANIM", "in start");
        activity.findViewById(R.id.text_input_bar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.text_input_bar).setEnabled(true);
        activity.findViewById(R.id.back_to_voice).setClickable(true);
        activity.findViewById(R.id.send_voice).setClickable(true);
        ((EditText) activity.findViewById(R.id.fake_voice_input)).setEnabled(true);
        ((EditText) activity.findViewById(R.id.fake_voice_input)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.debug("MAINANIM", "in end");
        ((EditText) activity.findViewById(R.id.text_input_bar).findViewById(R.id.fake_voice_input)).requestFocus();
        activity.showSoftInput(null);
    }

}
