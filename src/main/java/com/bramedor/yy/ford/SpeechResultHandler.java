/*
 * Receives speech-recognition callbacks for a SmsVoiceDialog's dictation. On start it stops the
 * recognizer and ends audio pass-through. Error codes 0, 6 and 7, empty results, and results
 * arriving when pass-through is inactive all restart dictation through listenAgain. A non-empty
 * result waits for the service latch, is passed through stripPrefix, and is handed to
 * onVoiceResult. On stop it records the session start time.
 */
package com.bramedor.yy.ford;

import android.text.TextUtils;

import com.bramedor.yy.core.SessionState;
import com.bramedor.speech.RecognizerListener;
import com.bramedor.yy.util.Logger;

class SpeechResultHandler implements RecognizerListener {
    final SmsVoiceDialog owner;

    SpeechResultHandler(SmsVoiceDialog smsVoiceDialog) {
        super();
        this.owner = smsVoiceDialog;
    }

    @Override
    public void onVolumeChanged(int volume, boolean loud) {
    }

    @Override
    public void onStart() {

        Logger.verbose("MYSMS", "onLoading");
        AppLinkService.getInstance().getSpeechRecognizer().stop();
        AppLinkService.getInstance().endAudioPassThru();
    }

    @Override
    public void onError(int error, String message, String sessionId, long timestamp) {
        Logger.verbose("MYSMS", "onError");
        // Any other error code leaves the dialog at step 3 with no new listening started.
        if (error == 0
                || error == 6
                || error == 7) {

            owner.listenAgain();
        }
    }

    @Override
    public void onPartialResult(String words) {
        Logger.verbose("MYSMS", "onCancel");
    }

    @Override
    public void onResult(String words, String sessionId, long timestamp) {

        Logger.verbose("MYSMS", "onEnd destString:" + words);

        try {
            // Blocks the calling thread until the latch installed by startListening reaches zero.
            // An interruption is printed and processing continues.
            AppLinkService.getInstance().getLatch().await();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        // The text is used only while audio pass-through is still active; otherwise dictation
        // restarts.
        if (AppLinkService.getInstance().isAudioPassThruActive()) {

            if (!TextUtils.isEmpty(words)) {
                String newStr = AppLinkService.getInstance().stripPrefix(words);
                owner.onVoiceResult(newStr);
            } else {
                owner.listenAgain();
            }
        } else {
            owner.listenAgain();
        }
    }

    @Override
    public void onStop() {

        Logger.verbose("MYSMS", "onLoading");
        // Stores the current time as the shared session's start time when recognition stops.
        SessionState.getInstance().startTime = System.currentTimeMillis();
    }

    @Override
    public void onCancel() {

        Logger.verbose("MYSMS", "onBegin");
    }
}
