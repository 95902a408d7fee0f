/*
 * Hides the hint two seconds after the hint-area animation finishes, by posting a
 * HintDelayRunnable on the hint_area view that calls the controller's hideHint; start and repeat
 * events do nothing.
 */
package com.bramedor.speech;

import android.view.animation.Animation;

import com.bramedor.res.R;

class HintAreaAnimationListener implements Animation.AnimationListener {
    final VoiceInputController owner;

    HintAreaAnimationListener(VoiceInputController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.findViewById(R.id.hint_area).postDelayed(
                new HintDelayRunnable(this), 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
