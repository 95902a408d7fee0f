/*
 * Handles recognizer events without the controller's UI: it only updates SessionState, logs
 * through LogUploader and informs the activity. Unlike AsrCallback it never touches buttons, hints
 * or pendingEngine. Start and stop do nothing, and volume only writes a debug log.
 */
package com.bramedor.speech;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

class XunfeiAsrCallback implements RecognizerListener {
    final VoiceInputController owner;

    XunfeiAsrCallback(VoiceInputController controller) {
        owner = controller;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int errorCode, String engine, String source, long cost) {
        // Resets the session clock on error just as onResult does, so startTime marks when
        // recognition ended either way.
        SessionState.getInstance().startTime = System.currentTimeMillis();
        SessionState.getInstance().putParam("cost_asr", String.valueOf(cost));
        LogUploader.recordRecognizeError(owner.activity, errorCode, engine,
                source, "main", cost);
        // Records the source as the literal xunfei and puts the cost in the fourth field, where
        // AsrCallback passes the given source and an empty string.
        LogUploader.recordAsrResult(owner.activity, "xunfei", "m",
                Long.toString(cost),
                Integer.toString(errorCode));
        owner.activity.recognizing = false;
        owner.activity.setListening(false);
    }

    @Override
    public void onVolumeChanged(int volume, boolean isRecoding) {
        Logger.debug("Yzs", " volume : " + volume);
    }

    @Override
    public void onPartialResult(String result) {
        LogUploader.recordRecognizeSuccess(owner.activity, result);
        owner.activity.onRecognitionFinished();
        owner.activity.setListening(false);
    }

    @Override
    public void onResult(String text, String appKey, long cost) {
        SessionState.getInstance().startTime = System.currentTimeMillis();
        owner.activity.recognizing = false;
        owner.activity.setListening(false);
        if (text != null) {
            SessionState.getInstance().putParam("cost_asr",
                    String.valueOf(cost));
            LogUploader.recordRecognizeResult(owner.activity, text, appKey,
                    "main", cost);
            // appKey goes only to the log; the activity always receives xunfei as the source.
            owner.activity.handleRecognizedText(text, "xunfei");
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCancel() {
        owner.activity.onRecognitionCancelled();
    }
}
