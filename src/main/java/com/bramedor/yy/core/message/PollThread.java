/*
 * Loops until the activity passes canShowGuide(true, attempts), then waits three seconds and posts
 * the payload to MessageManager.handler once. Any exception, including an interrupted sleep, ends
 * the thread without sending.
 */
package com.bramedor.yy.core.message;

import android.os.Message;

class PollThread extends Thread {
	
	final DelayedSendTask task;
	
	PollThread(DelayedSendTask task){
		this.task = task;
	}
	
	@Override
	public void run(){
		boolean sent=false;
		
		while(!sent){
			
			try{
				if (task.payload.activity != null && 
						task.payload.activity.canShowGuide(true, task.attempts))
				{
					Thread.sleep(3*1000);
					sent = true;
					final Message msg = MessageManager.handler.obtainMessage();
					msg.obj = task.payload;
					MessageManager.handler.sendMessage(msg);
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
		}
	}
}
