/*
 * Maps SynthesizerPlayer events onto XunfeiEngine's flags and SpeechCallback, tagged xunfei;
 * buffer, progress, pause and resume events are ignored.
 */
package com.bramedor.yy.speech.tts;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.bramedor.yy.util.Logger;

class XunfeiPlayerListener implements SynthesizerPlayerListener {
    final XunfeiEngine engine;

    XunfeiPlayerListener(XunfeiEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onBufferPercent(int percent, int percentCache, int textPos) {
    }

    @Override
    public void onEnd(SpeechError error) {
        // An error is reported first and onIdle follows for every end, so a failed playback
        // produces two callbacks: onError, then onIdle.
        if (error != null) {
            Logger.debug("TTS", "xf error " + error.getErrorDesc());
            if (engine.callback != null) {
                engine.callback.onError(error.getErrorCode(), error.getErrorDesc(), "xunfei");
            }
        }
        engine.playing = false;
        engine.pending = false;
        if (engine.callback != null) {
            engine.callback.onIdle();
        }
    }

    @Override
    public void onPlayBegin() {
        // Start of audio moves the engine from pending to playing, which isSpeaking then reports.
        engine.pending = false;
        engine.playing = true;
        if (engine.callback != null)
            engine.callback.onPlay(null, "xunfei");
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayPercent(int percent, int percentCache, int textPos) {
    }

    @Override
    public void onPlayResumed() {
    }
}
