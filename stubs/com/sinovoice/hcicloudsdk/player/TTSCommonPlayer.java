/*
 * Stand-in for the SinoVoice HCI cloud SDK's player base (vendor jar, not available): the player
 * events and states.
 */
package com.sinovoice.hcicloudsdk.player;

public class TTSCommonPlayer {

    public static final int PLAYER_STATE_NOT_INIT = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSE = 3;

    public enum PlayerEvent {
        PLAYER_EVENT_BEGIN, PLAYER_EVENT_END, PLAYER_EVENT_PAUSE, PLAYER_EVENT_RESUME,
        PLAYER_EVENT_PROGRESS, PLAYER_EVENT_DEVICE_ERROR, PLAYER_EVENT_ENGINE_ERROR
    }
}
