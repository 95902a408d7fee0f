/*
 * Acts when the text-input bar's hide animation ends. It makes the bar gone and disabled, turns
 * off clicks on its two buttons, and disables and hides fake_voice_input. The start callback only
 * logs and the repeat callback does nothing. The bar stays visible until the animation finishes.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

class TextInputHideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    TextInputHideAnimationListener(MainActivity activity) {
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
        activity.findViewById(R.id.text_input_bar).setVisibility(View.GONE);
        activity.findViewById(R.id.text_input_bar).setEnabled(false);
        activity.findViewById(R.id.back_to_voice).setClickable(false);
        activity.findViewById(R.id.send_voice).setClickable(false);
        ((EditText) activity.findViewById(R.id.fake_voice_input)).setEnabled(false);
        ((EditText) activity.findViewById(R.id.fake_voice_input)).setVisibility(View.GONE);
    }

}
