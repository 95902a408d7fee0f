/*
 * On a playback error, releases the player and clears AlertPlayer's reference; returning true
 * keeps the completion listener from running.
 */
package com.bramedor.timealarm.alarm;

import android.media.MediaPlayer;

class AlertPlayerErrorListener implements MediaPlayer.OnErrorListener {
	
	final AlertPlayer player;
	
	AlertPlayerErrorListener(AlertPlayer player){
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.stop();
		mp.release();
		player.mediaPlayer = null;
		return true;
	}

}
