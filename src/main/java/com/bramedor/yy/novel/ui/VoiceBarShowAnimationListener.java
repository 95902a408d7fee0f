/*
 * Acts when the voice input bar's show animation starts. It makes the bar visible and turns on
 * clicks on go_to_text, go_to_push and main_mac, so the bar is seen while it animates in. The end
 * callback only logs and the repeat callback does nothing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

class VoiceBarShowAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    VoiceBarShowAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.debug("MAINANIM", "in start");
        activity.findViewById(R.id.voice_input_bar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.go_to_text).setClickable(true);
        activity.findViewById(R.id.go_to_push).setClickable(true);
        activity.findViewById(R.id.main_mac).setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.debug("MAINANIM", "in end");
    }

}
