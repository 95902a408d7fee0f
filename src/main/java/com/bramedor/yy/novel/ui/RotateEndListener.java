/*
 * Restarts the given rotation on the activity's loadingCircle whenever an animation ends; when set
 * on that same rotation, this keeps the circle spinning. Start and repeat need no action.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class RotateEndListener implements Animation.AnimationListener {

    final FirstLaunchActivity activity;
    final RotateAnimation rotation;

    RotateEndListener(FirstLaunchActivity activity, RotateAnimation rotate) {
        this.activity = activity;
        rotation = rotate;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.loadingCircle.startAnimation(rotation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
