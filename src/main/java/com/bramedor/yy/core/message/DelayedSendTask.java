/*
 * Timer task that picks how a scheduled recall message is delivered. recomType 0 posts it once to
 * MessageManager.handler if the guide check passes, and recomType 1 hands it to a PollThread that
 * waits for the check to pass.
 */
package com.bramedor.yy.core.message;

import android.os.Message;

import java.util.TimerTask;

final class DelayedSendTask extends TimerTask {

	final PendingMessage payload;
	
	final int attempts;
	
	DelayedSendTask(PendingMessage payload, int attempts){
		this.payload = payload;
		this.attempts = attempts;
	}
	
	@Override
	public void run() {
		
		if (payload.recomType==0 && payload.activity != null && payload.activity.canShowGuide(false, attempts)){
			final Message msg = MessageManager.handler.obtainMessage();
			msg.obj = payload;
			MessageManager.handler.sendMessage(msg);
		}
		else if (payload.recomType==1 && payload.activity != null){
			// Only one poll thread runs at a time, so while an earlier one is still alive this
			// payload is dropped.
			if (MessageManager.pollThread == null || !MessageManager.pollThread.isAlive()){
				MessageManager.pollThread  = new PollThread(this);
				MessageManager.pollThread.start();
			}
		}
	}
}
