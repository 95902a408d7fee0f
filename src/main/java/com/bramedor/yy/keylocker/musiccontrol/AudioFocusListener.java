/*
 * Audio-focus callback that MusicControlCenter passes to AudioManager when it requests or abandons
 * focus. It keeps its owner but ignores every focus change.
 */
package com.bramedor.yy.keylocker.musiccontrol;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	
	final MusicControlCenter owner;
	AudioFocusListener(MusicControlCenter controlCenter)
	{
		owner = controlCenter;
	}
	@Override
	public void onAudioFocusChange(int focusChange)
	{
		// Focus changes are ignored.
	}
}
