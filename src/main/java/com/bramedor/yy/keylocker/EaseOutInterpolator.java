package com.bramedor.yy.keylocker;

import android.view.animation.Interpolator;

class EaseOutInterpolator implements Interpolator {
    final KeyLockPowerLayout layout;

    EaseOutInterpolator(KeyLockPowerLayout v) {
        layout = v;
    }

    // Quadratic ease-out over the first 80% of the animation, then holds at the end value.
    public float getInterpolation(float fraction) {
        if (fraction >= 0.8f) {
            return 1.0f;
        }
        // Maps 0..0.8 onto 0..1. For example, 0.4 becomes 0.5, giving 1 - 0.25 = 0.75.
        float timePercentage = 1.25f * fraction;
        return 1.0f - ((1.0f - timePercentage) * (1.0f - timePercentage));
    }
}
