package com.bramedor.yy.keylocker;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short cue sounds: a beep when listening starts, a double beep when it ends and the result is
 * awaited, and an acknowledge tone when the lock screen unlocks. Used by the voice cover, the lock
 * screen and car mode.
 */
public class UnlockSoundPlayer {

	private static final int DURATION_MS = 150;

	private ToneGenerator toneGenerator;

	public UnlockSoundPlayer(Context context) {
		try {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		} catch (RuntimeException e) {
			// No tone generator on this device: the cues stay silent.
			toneGenerator = null;
		}
	}

	public void playStartSound() {
		play(ToneGenerator.TONE_PROP_BEEP);
	}

	public void playEndSound() {
		play(ToneGenerator.TONE_PROP_BEEP2);
	}

	public void playUnlockSound() {
		play(ToneGenerator.TONE_PROP_ACK);
	}

	private void play(int tone) {
		if (toneGenerator != null) {
			toneGenerator.startTone(tone, DURATION_MS);
		}
	}
}
