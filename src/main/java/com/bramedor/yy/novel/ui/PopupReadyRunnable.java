/*
 * Second step after ShowPopupRunnable. It adds the new HerSaidView through showHelpItem, then
 * decides whether to read its text aloud or resume music. It stores voice_broadcast as true if
 * unset, and takes tts_native (false when missing) as the choice of phone TTS.
 */
package com.bramedor.yy.novel.ui;

class PopupReadyRunnable implements Runnable {

    final ShowPopupRunnable parent;

    final HerSaidView popup;

    PopupReadyRunnable(ShowPopupRunnable parent, HerSaidView popup) {
        this.parent = parent;
        this.popup = popup;
    }

    @Override
    public void run() {
        parent.activity.showHelpItem(popup);
        // Speech and music are decided only when helpItemList holds exactly one entry after
        // showHelpItem.
        if (parent.activity.helpItemList.size() == 1) {
            if (!parent.activity.preferences.contains("voice_broadcast")) {
                parent.activity.preferences.putBoolean2("voice_broadcast", true);
            }
            boolean usePhoneTTS = false;
            if (parent.activity.preferences.contains("tts_native")) {
                usePhoneTTS = parent.activity.preferences.getBoolean("tts_native");
            }
            // Speech starts after a 300 ms delay only when the text was meant to be spoken,
            // broadcast is on, phone TTS is off and the activity is not stopped. Otherwise music
            // resumes, unless the activity is stopped.
            if (parent.speak && parent.activity.preferences.getBoolean("voice_broadcast")
                    && !usePhoneTTS && !parent.activity.activityStopped) {
                final String speakText = parent.text;
                parent.activity.delayHandler.postDelayed(new SpeakTextRunnable(this, speakText),
                        300);
            } else {
                if (!parent.activity.activityStopped) {
                    parent.activity.resumeMusic();
                }
            }
            // With phone TTS selected, the current text item's in-app read buttons are hidden.
            if (usePhoneTTS && parent.activity.currentTextItem != null) {
                parent.activity.currentTextItem.hideReadButtons();
            }
        }
    }

}
