/*
 * Delayed step that plays text through the activity's TTS and animates the current text item's
 * read button with the reading drawables. currentTextItem is read when this runs, not when it was
 * posted.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.res.R;

class SpeakTextRunnable implements Runnable {

    final String text;

    final PopupReadyRunnable parent;

    SpeakTextRunnable(PopupReadyRunnable parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {
        parent.parent.activity.playTts(text,
                parent.parent.activity.currentTextItem.getReadButton(),
                R.drawable.her_said_reading_forth, R.drawable.reading_anim);
    }
}
