/*
 * Runnable that stops alert playback and sends a sticky "sound_play_end" broadcast, without
 * notifying AlertPlayer's state listener.
 */
package com.bramedor.timealarm.alarm;

import android.content.Intent;

class AlertPlayerStopTask implements Runnable {
	
	final AlertPlayer player;
	
	AlertPlayerStopTask(AlertPlayer player){
		this.player = player;
	}

	@Override
	public void run() {
		player.stopPlayback();
		Intent noti = new Intent("sound_play_end");
		player.sendStickyBroadcast(noti);
	}

}
