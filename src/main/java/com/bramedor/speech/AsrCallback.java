/*
 * Turns recognizer events into UI and session updates for the VoiceInputController it holds,
 * reading and writing that controller's fields directly. Errors and final results both clear the
 * activity's recognizing and listening flags and log through LogUploader. Both then promote any
 * queued pendingEngine. A final result is not delivered at once: it rides on the mic button's hide
 * animation, and ResultAnimationListener passes it on when that animation ends.
 */
package com.bramedor.speech;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

class AsrCallback implements RecognizerListener {
    final VoiceInputController owner;

    AsrCallback(VoiceInputController controller) {
        owner = controller;
    }

    @Override
    public void onStart() {
        owner.timeoutPending = true;
        Logger.debug("YZS", "time out");
        owner.currentEngine.release();
    }

    @Override
    public void onError(int errorCode, String engine, String source,
            long cost) {
        // Stores the cost under cost_asr, the same key the success path writes in
        // ResultAnimationListener.
        SessionState.getInstance().putParam("cost_asr", String.valueOf(cost));
        LogUploader.recordRecognizeError(owner.activity, errorCode, engine,
                source, "main", cost);
        LogUploader.recordAsrResult(owner.activity, source, "m", "",
                Integer.toString(errorCode));
        owner.activity.recognizing = false;
        owner.activity.setListening(false);
        owner.stopListening();
        owner.activity.onRecognitionFinished();

        // Other engines treat only code 0 as not heard, while the SogouSpeechManager branch also
        // maps codes 6 and 7 to that hint. Integer.MAX_VALUE gets its own hint in both branches,
        // and any other code gets the generic one. For example, code 6 from another engine shows
        // the generic hint.
        if (!(owner.currentEngine instanceof SogouSpeechManager)) {
            if (errorCode == 0) {
                owner.showHint("抱歉，没听清您说了什么");
            } else if (errorCode == Integer.MAX_VALUE) {
                owner.showHint("断网了，小助手只能为您打电话/发短信/打开应用");
            } else {
                owner.showHint("网络故障或者信号不好");
            }

        } else {
            Logger.debug("sgasr", "error : " + errorCode);
            if (errorCode == 7 || errorCode == 0 || errorCode == 6) {
                owner.showHint("抱歉，没听清您说了什么");
            } else if (errorCode == Integer.MAX_VALUE) {
                owner.showHint("断网了，小助手只能为您打电话/发短信/打开应用");
            } else {
                owner.showHint("网络故障或者信号不好");
            }
        }
        // A pendingEngine queued during the session replaces currentEngine only once the session
        // has ended, and it is cleared so it is applied once.
        if (owner.pendingEngine != null) {
            owner.currentEngine = owner.pendingEngine;
            owner.pendingEngine = null;
        }
    }

    @Override
    public void onVolumeChanged(int volume, boolean isRecoding) {
        owner.coverController.setVolume(volume, isRecoding);
    }

    @Override
    public void onPartialResult(String result) {
        LogUploader.recordRecognizeSuccess(owner.activity, result);
        owner.activity.onRecognitionFinished();
        owner.activity.setListening(false);
    }

    @Override
    public void onResult(String text, String source, long cost) {
        Logger.debug("Yzs", "onEnd");
        owner.activity.recognizing = false;
        owner.activity.setListening(false);
        owner.coverController.reset();
        owner.micButton.setImageResource(R.drawable.button_main_mac_style);
        // Both buttons stay unclickable while the hide animation runs; ResultAnimationListener
        // re-enables them when it ends.
        owner.micButton.setClickable(false);
        owner.closeButton.setClickable(false);
        // Text, cost and source are carried by the animation listener, so delivery to the activity
        // waits for the hide animation to finish.
        owner.hideAnimation
                .setAnimationListener(new ResultAnimationListener(this, text,
                        cost, source));
        owner.micButton.startAnimation(owner.hideAnimation);
        if (owner.pendingEngine != null) {
            owner.currentEngine = owner.pendingEngine;
            owner.pendingEngine = null;
        }
    }

    @Override
    public void onStop() {
        Logger.debug("Yzs", "onLoading");
        owner.micButton.setImageResource(R.drawable.button_main_mac_style);
        owner.coverController.showLoading();
        owner.onTimeout();
        SessionState.getInstance().startTime = System.currentTimeMillis();
    }

    @Override
    public void onCancel() {
        owner.activity.onRecognitionCancelled();
        owner.coverController.stopSoundLoading();
        owner.micButton.setImageResource(R.drawable.unlock_voice_button_style);
    }
}
