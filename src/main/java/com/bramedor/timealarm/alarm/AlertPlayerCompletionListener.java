/*
 * When alert playback finishes, hands a completion intent addressed to the AlertPresenter class to
 * AlertPlayer's static state listener if one is set. It then stops playback and sends a sticky
 * "sound_play_end" broadcast.
 */
package com.bramedor.timealarm.alarm;

import android.content.Intent;
import android.media.MediaPlayer;

import com.bramedor.yy.alarm.alert.AlertPresenter;
import com.bramedor.yy.util.Logger;

class AlertPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AlertPlayer player;
	
	AlertPlayerCompletionListener(AlertPlayer player){
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug(AlertPlayer.class.getSimpleName(), "onCompletion");
        // With no state listener set, only the stop and the broadcast happen.
        if (AlertPlayer.stateListener != null) {
            Intent completeIntent = new Intent("com.bramedor.yy.alarm.presenter.action_broadcast_complete");
            completeIntent.setClassName(player.getPackageName(), AlertPresenter.class.getName());
            AlertPlayer.stateListener.handleIntent(player, completeIntent);
        }
		player.stopPlayback();
		
		Intent noti = new Intent("sound_play_end");
		player.sendStickyBroadcast(noti);
	}

}
