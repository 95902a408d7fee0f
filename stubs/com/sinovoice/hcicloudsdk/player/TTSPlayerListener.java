/*
 * Stand-in for the SinoVoice HCI cloud SDK's player listener (vendor jar, not available).
 */
package com.sinovoice.hcicloudsdk.player;

public interface TTSPlayerListener {

    void onPlayerEventPlayerError(TTSCommonPlayer.PlayerEvent event, int errorCode);

    void onPlayerEventProgressChange(TTSCommonPlayer.PlayerEvent event, int phonePos, int textPos);

    void onPlayerEventStateChange(TTSCommonPlayer.PlayerEvent event);
}
