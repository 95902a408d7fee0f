/*
 * Waits on its own thread for a given delay, then sends an empty message with the given what to
 * the activity's uiHandler. Unless forceSend is set, the message is sent only if autoHideEnabled
 * is true when the wait ends.
 */
package com.bramedor.yy.novel.ui;

/**
 * 延时发送消息的线程
 */
class DelayedMessageThread extends Thread {
	
	private int messageWhat;
	private long delayMillis;
	final BigPicActivity activity;
	
	
	private boolean forceSend;
	
	
	public DelayedMessageThread( BigPicActivity oThis, long millis, int what, boolean forceSend ) {
		activity = oThis;
		delayMillis = millis;
		messageWhat = what;
		this.forceSend = forceSend;
	}

	@Override
	public void run() {
		super.run();
		
		// An interrupt ends the wait early; the exception is printed and the send check below
		// still runs.
		try {
			sleep( delayMillis );
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if (forceSend == false) {
			if (activity.autoHideEnabled == true) {
				activity.uiHandler.sendEmptyMessage( messageWhat );
			}
		}else{
			activity.uiHandler.sendEmptyMessage( messageWhat );
		}
	}

	
}
