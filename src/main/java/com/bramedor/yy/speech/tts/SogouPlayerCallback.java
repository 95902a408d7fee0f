/*
 * Forwards TtsPlayer events to the SogouEngine's SpeechCallback, tagged sg. On an error it also
 * stops the player after reporting the error, unless the player has already been released.
 */
package com.bramedor.yy.speech.tts;

import com.evrovan.tts.offline.listener.PlayerCallback;
import com.tencent.mm.sdk.platformtools.Log;

class SogouPlayerCallback implements PlayerCallback {
    final SogouEngine engine;

    SogouPlayerCallback(SogouEngine engine) {
        this.engine = engine;
    }
    @Override
    public void onPlay() {
        engine.callback.onPlay("", "sg");
    }

    @Override
    public void onError(int code) {
        Log.d("TTS", "SogouTts err" + code);
        engine.callback.onError(code, "", "sg");
        if (engine.player != null) {
            engine.player.stop();
        }
    }

    @Override
    public void onIdle() {
        engine.callback.onIdle();
    }
}
