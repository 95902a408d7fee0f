/*
 * Events a SpeechEngine reports: playback start, an error with its code and text, and return to
 * idle.
 */
package com.bramedor.yy.speech.tts;

public interface SpeechCallback {
    public void onPlay(String engine, String appKey);
    public void onError(int code, String error, String appKey);
    public void onIdle();
}
