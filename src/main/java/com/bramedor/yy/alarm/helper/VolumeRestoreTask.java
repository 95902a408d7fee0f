/*
 * Sets the music stream back to a saved volume when run; temporarilyRaiseVolume posts it one
 * millisecond after raising the volume.
 */
package com.bramedor.yy.alarm.helper;

import android.media.AudioManager;

final class  VolumeRestoreTask implements Runnable {
	
	final AudioManager audioManager;
	final int volume;
	VolumeRestoreTask(AudioManager am, int volume) {
		this.audioManager = am;
		this.volume = volume; 
	}
	@Override
	public void run() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
		
	}
}
