/*
 * Acts when the voice input bar's hide animation ends. It makes the bar gone and turns off clicks
 * on go_to_text, go_to_push and main_mac. The bar therefore stays visible through the animation.
 * The start callback only logs and the repeat callback does nothing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

class VoiceBarHideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    VoiceBarHideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.debug("MAINANIM", "out start");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.debug("MAINANIM", "out end");
        activity.findViewById(R.id.voice_input_bar).setVisibility(View.GONE);
        activity.findViewById(R.id.go_to_text).setClickable(false);
        activity.findViewById(R.id.go_to_push).setClickable(false);
        activity.findViewById(R.id.main_mac).setClickable(false);
    }

}
