package com.evrovan.tts.offline;

/**
 * TtsPlayer's playback state: idle, playing, paused, or handling a new request (set by speak
 * before its threads start).
 */
public enum AudioState {
	AUDIO_ON_IDEL, AUDIO_ON_PLAY, AUDIO_ON_PAUSE, AUDIO_ON_HANDLING
}
