/*
 * Speaks text through a SynthesizerPlayer and tracks two flags. pending is set by a speak call
 * until XunfeiPlayerListener reports that playback began, and playing is then set until the
 * listener reports the end.
 */
package com.bramedor.yy.speech.tts;

import android.content.Context;

import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.bramedor.res.R;

public class XunfeiEngine extends SpeechEngine {
    public static String appId = null;

    private Context context;
    private SynthesizerPlayer player;
    boolean playing = false;
    boolean pending = false;
    private SynthesizerPlayerListener listener = new XunfeiPlayerListener(this);

    public XunfeiEngine(Context context) {
        this.context = context;
        // appId is static, so each construction overwrites the value speak uses when it recreates
        // the player.
        appId = this.context.getResources().getString(R.string.xunfei_key);
        player = SynthesizerPlayer.createSynthesizerPlayer(this.context, "appid=" + appId);
    }

    @Override
    public void stop() {
        if (player != null) {
            player.pause();
            player.cancel();
        }
        // onIdle is sent only when something was queued or playing, and both flags are cleared
        // either way.
        if ((playing || pending) && callback != null) {
            callback.onIdle();
        }
        playing = false;
        pending = false;
    }

    @Override
    public void speak(String text) {
        if (player == null) {
            player = SynthesizerPlayer.createSynthesizerPlayer(context, "appid=" + appId);
        }
        player.setVoiceName("vixy");
        player.playText(text,
                "ent=vivi21,bft=5", listener);
        player.setVolume(100);
        pending = true;
    }

    @Override
    public void release() {
        player = null;
        context = null;
    }

    @Override
    public boolean isSpeaking() {
        return playing;
    }

    @Override
    public void resume() {
    }
    
}
