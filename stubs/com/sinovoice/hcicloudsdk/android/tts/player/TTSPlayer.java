/*
 * Stand-in for the SinoVoice HCI cloud SDK's local TTS player (vendor jar and voice data, not
 * available). It keeps the player states and reports begin and end for each text on a worker
 * thread; it has no voice, so it makes no sound.
 */
package com.sinovoice.hcicloudsdk.android.tts.player;

import com.sinovoice.hcicloudsdk.player.TTSCommonPlayer;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

public class TTSPlayer extends TTSCommonPlayer {

    private volatile int state = PLAYER_STATE_NOT_INIT;
    private TTSPlayerListener listener;

    public boolean init(String config, TTSPlayerListener listener) {
        this.listener = listener;
        state = PLAYER_STATE_IDLE;
        return true;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean canStop() {
        return state == PLAYER_STATE_PLAYING || state == PLAYER_STATE_PAUSE;
    }

    public void play(String text, String config) {
        if (state != PLAYER_STATE_IDLE) {
            throw new IllegalStateException("player state " + state);
        }
        state = PLAYER_STATE_PLAYING;
        new Thread(new Runnable() {
            public void run() {
                listener.onPlayerEventStateChange(PlayerEvent.PLAYER_EVENT_BEGIN);
                if (state == PLAYER_STATE_PLAYING) {
                    state = PLAYER_STATE_IDLE;
                    listener.onPlayerEventStateChange(PlayerEvent.PLAYER_EVENT_END);
                }
            }
        }).start();
    }

    public void stop() {
        if (canStop()) {
            state = PLAYER_STATE_IDLE;
            listener.onPlayerEventStateChange(PlayerEvent.PLAYER_EVENT_END);
        }
    }

    public void release() {
        state = PLAYER_STATE_NOT_INIT;
    }
}
