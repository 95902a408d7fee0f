/*
 * Handler that ignores message contents. When any message arrives, it speaks the stored
 * "string_leading_guide" sentence and records it as a click. It does this only when there is no
 * current question item and the key exists.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.stats.LogUploader;

class LeadingGuideHandler extends Handler {

    final MainActivity activity;

    LeadingGuideHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.currentQuestionItem == null && activity.preferences.contains("string_leading_guide")) {
            String sentence = activity.preferences.getStringOrEmpty("string_leading_guide");
            activity.speak(sentence);
            LogUploader.recordClick(activity, "MainActivity", "leading_guide", -1, sentence);
        }
    }

}
