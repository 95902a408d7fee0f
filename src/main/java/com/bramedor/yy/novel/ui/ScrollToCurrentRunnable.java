/*
 * Scrolls the main scroll view so the current question item's top edge sits at the top of the
 * view. If TTS is not playing, it also sends a sticky sound_play_end broadcast. It does nothing
 * when the item or its view is null.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;

class ScrollToCurrentRunnable implements Runnable {
    final MainActivity activity;
    ScrollToCurrentRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentQuestionItem != null && activity.currentQuestionItem.getView() != null) {
            int scrollY = activity.currentQuestionItem.getView().getTop();
            activity.mainScrollView.scrollTo(0, scrollY);
            if(!activity.ttsPlaying) {
                Intent intent = new Intent("sound_play_end");
                activity.sendStickyBroadcast(intent);
            }
        }
    }
}
