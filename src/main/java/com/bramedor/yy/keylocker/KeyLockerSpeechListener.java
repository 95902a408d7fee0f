/*
 * Turns speech recognizer callbacks into KeyLocker and unlockView actions. Start pauses voice
 * playback, volume changes rescale the unlock view, stop starts its loading state, and cancel
 * calls onCallEnded when a view exists. Errors are logged with their timing, audio focus is given
 * up, the view slides back and a hint is chosen by error code. A result is logged and then either
 * handed to goMain for a small set of keywords or turned into a record in SessionState.request,
 * after which a ResetLockTimerTask is scheduled on locker.timer.
 */
package com.bramedor.yy.keylocker;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.speech.RecognizerListener;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

class KeyLockerSpeechListener implements RecognizerListener {
    final KeyLocker locker;

    KeyLockerSpeechListener(KeyLocker v) {
        locker = v;
    }

    public void onStart() {
        locker.pauseVoice();
    }

    public void onError(int errCode, String message, String requestId, long time) {
        // onResult stores the same key, so the timing lands in SessionState whichever callback
        // fires.
        SessionState.getInstance().putParam("cost_asr", String.valueOf(time));
        locker.sessionTag = requestId;
        LogUploader.recordRecognizeError(locker, errCode, message, locker.sessionTag, "keylocker", time);
        LogUploader.recordAsrResult(locker, locker.sessionTag, "l", "", Integer.toString(errCode));
        MusicControlCenter.getInstance(locker).abandonAudioFocus();
        locker.unlockView.slideBack();
        locker.musicControlCenter.abandonAudioFocus();
        // Code 0 and Integer.MAX_VALUE each pick their own hint; any other code, negative ones
        // included, gets the third.
        if (errCode == 0) {
            locker.showHint("\u62b1\u6b49\uff0c\u6ca1\u542c\u6e05\u60a8\u8bf4\u4e86\u4ec0\u4e48");
        } else if (errCode == Integer.MAX_VALUE) {
            locker.showHint("\u65ad\u7f51\u4e86\uff0c\u5c0f\u52a9\u624b\u53ea\u80fd\u4e3a\u60a8\u6253\u7535\u8bdd/\u53d1\u77ed\u4fe1/\u6253\u5f00\u5e94\u7528");
        } else {
            locker.showHint("\u7f51\u7edc\u6545\u969c\u6216\u8005\u4fe1\u53f7\u4e0d\u597d");
        }
    }

    public void onPartialResult(String str) {
    }

    public void onVolumeChanged(int volum, boolean quite) {
        Logger.debug("ASR", "volum : " + volum);
        if (locker.unlockView != null) {
            locker.unlockView.updateScale(volum, quite);
        }
    }

    public void onStop() {
        locker.unlockView.startSoundLoading();
    }

    public void onCancel() {
        Logger.debug("ASR", "begin");
        if (locker.unlockView != null) {
            locker.unlockView.onCallEnded();
        }
    }

    public void onResult(String q, String rid, long time) {
        locker.sessionTag = rid;
        locker.sessionKey = q;
        SessionState.getInstance().putParam("cost_asr", String.valueOf(time));
        LogUploader.recordRecognizeResult(locker, locker.sessionKey, locker.sessionTag, "keylocker", time);
        // Two base strings are matched, each bare or followed by one of two suffixes; the literal
        // comes first, so a null sessionKey simply fails to match.
        if ("\u5347\u7ea7".equals(locker.sessionKey) || "\u66f4\u65b0".equals(locker.sessionKey) || "\u5347\u7ea7\u3002".equals(locker.sessionKey) || "\u66f4\u65b0\u3002".equals(locker.sessionKey) || "\u5347\u7ea7.".equals(locker.sessionKey) || "\u66f4\u65b0.".equals(locker.sessionKey)) {
            locker.unlockView.slideBack();
            SessionState.getInstance().response = null;
            locker.goMain(locker.sessionKey, locker.sessionTag, locker);
            return;
        }
        locker.currentRecord = locker.buildRecord(locker.sessionKey, locker.sessionTag);
        SessionState.getInstance().request = locker.currentRecord;
        // Zero delay runs the task on the timer's thread as soon as that thread is free, not on
        // the caller's thread.
        locker.pendingRequest = new ResetLockTimerTask(locker);
        locker.timer.schedule(locker.pendingRequest, 0);
    }
}
