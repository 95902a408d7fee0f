/*
 * Closes the owning ReplyAction when the delayed message 0 arrives; any other message id is
 * ignored.
 */
package com.bramedor.yy.keylocker.minivr;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler{
	final ReplyAction owner;
	ReplyHandler(ReplyAction replyAction) {
		owner = replyAction;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.close(true);
			break;
		default:
			break;
		}
	
	}
}
