/*
 * Speech callback for the hot-series alert. It requests audio focus from the shared music control
 * center when an utterance starts playing, and abandons focus and logs when speech goes idle.
 * Errors are ignored, so focus is released only through onIdle.
 */
package com.bramedor.yy.alarm.view;

import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.util.Logger;

class HotSeriesSpeechListener implements SpeechCallback {
    
    private final HotSeriesAlarmAlertActivity activity;
    
    HotSeriesSpeechListener(HotSeriesAlarmAlertActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPlay(String utteranceId, String text) {
        MusicControlCenter.getInstance(activity).requestAudioFocus();
    }
    
    @Override
    public void onError(int errorType, String errorMsg, String error) {
    }
    
    @Override
    public void onIdle() {
        Logger.debug(HotSeriesAlarmAlertActivity.TAG, "tts on end");
        MusicControlCenter.getInstance(activity).abandonAudioFocus();
    }
    
}
