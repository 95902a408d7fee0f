/*
 * When the cover animation ends, removes the hint_cover view from layout with GONE and records on
 * the controller that the hint has been shown; start and repeat events are ignored.
 */
package com.bramedor.speech;

import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;

class HintCoverAnimationListener implements Animation.AnimationListener {
    final VoiceInputController owner;

    HintCoverAnimationListener(VoiceInputController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.findViewById(R.id.hint_cover).setVisibility(View.GONE);
        owner.hintShown = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
