/*
 * Wraps an offline TtsPlayer that is created and initialised at construction with a
 * SogouPlayerCallback, which forwards player events to the base-class callback.
 */
package com.bramedor.yy.speech.tts;

import android.content.Context;

import com.evrovan.tts.offline.TtsPlayer;
import com.evrovan.tts.offline.listener.PlayerCallback;
import com.tencent.mm.sdk.platformtools.Log;

public class SogouEngine extends SpeechEngine {
    private PlayerCallback playerCallback = new SogouPlayerCallback(this);


    TtsPlayer player = new TtsPlayer();

    public SogouEngine(Context context) {
        // The init return value is only logged; construction continues whatever it returns.
        Log.e("TTS", "Sogou Tts init" + player.init(context, "", playerCallback));
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }
    
    @Override
    public void speak(String text) {
        if (player != null) {
            player.speak(text, "");
        } 
    }

    /**
     * After release the player is null, so stop, speak and resume do nothing on this instance.
     */
    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }
    
}
