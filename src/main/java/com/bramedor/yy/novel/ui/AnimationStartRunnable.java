/*
 * Starts the speaker icon's frame animation, but only when the icon's current drawable is an
 * AnimationDrawable; any other drawable is left as it is.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable implements Runnable {
    final TtsCallback callback;
    AnimationStartRunnable(TtsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // TtsCallback.onPlay posts this through the icon view after setImageResource, so it runs
        // later on the UI thread against the drawable that call set.
        if (callback.activity.ttsIconView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animateDrawable = (AnimationDrawable) callback.activity.ttsIconView.getDrawable();
            // Set to loop, so it keeps running until TtsCallback.onIdle stops it.
            animateDrawable.setOneShot(false);
            animateDrawable.start();
        }
    }
}
