/*
 * Carries one recognition result through the mic button's hide animation and hands it over when
 * the animation ends. It reaches the controller through the AsrCallback that created it.
 */
package com.bramedor.speech;

import android.view.animation.Animation;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;

class ResultAnimationListener implements Animation.AnimationListener {
    final AsrCallback owner;
    final String text;
    final long cost;
    final String source;

    ResultAnimationListener(AsrCallback callback, String result,
            long recognizeTime, String asrSource) {
        owner = callback;
        text = result;
        cost = recognizeTime;
        source = asrSource;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.micButton.setClickable(true);
        owner.owner.closeButton.setClickable(true);
        owner.owner.resetUi();
        // The buttons and UI are restored above even when text is null. Only a non-null text is
        // logged with its cost and source and passed to the activity.
        if (text != null) {
            SessionState.getInstance().putParam("cost_asr",
                    String.valueOf(cost));
            LogUploader.recordRecognizeResult(owner.owner.activity, text,
                    source, "main", cost);
            owner.owner.activity.handleRecognizedText(text, source);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
