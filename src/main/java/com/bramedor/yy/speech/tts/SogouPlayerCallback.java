package com.bramedor.yy.speech.tts;

import com.tencent.mm.sdk.platformtools.Log;

/**
 * Calls engine.callback without a null check, so setCallback must run before any playback event
 * arrives.
 */
class SogouPlayerCallback implements com.evrovan.tts.offline.b.a {
    final SogouEngine engine;

    SogouPlayerCallback(SogouEngine engine) {
        this.engine = engine;
    }
    @Override
    public void a() {
        engine.callback.onPlay("", "sg");
    }

    @Override
    public void a(int code) {
        Log.d("TTS", "SogouTts err" + code);
        engine.callback.onError(code, "", "sg");
        // After reporting the error, calls the same player method that stop uses.
        if (engine.player != null) {
            engine.player.c();
        }
    }

    @Override
    public void b() {
        engine.callback.onIdle();
    }
}
