/*
 * Runnable that initializes offline NLP with the application context. It then fetches the
 * recognizer for the default engine and initializes its model with false.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.speech.SogouSpeechManager;
import com.bramedor.speech.RecognizerFactory;

class OfflineInitRunnable implements Runnable {
    final MainActivity activity;
    OfflineInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OfflineNLP.init(activity.getApplicationContext());
        // The cast assumes the default engine returns a SogouSpeechManager; any other type
        // throws ClassCastException.
        Object mRecognizer = RecognizerFactory.getInstance(activity.getApplicationContext()).getRecognizer(RecognizerFactory.defaultEngine, null);
        ((SogouSpeechManager) mRecognizer).initModel(false);
    }
}
