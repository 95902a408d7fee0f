/*
 * Handles a message carrying a PendingMessage by sending its query through the activity's request
 * sender. MessageManager.ensureHandler installs it only when the shared handler is null, and it
 * runs the same steps as ImmediateRequestHandler.
 */
package com.bramedor.yy.core.message;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.ui.main.MainController;

final class DelayedRequestHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null){
			final PendingMessage message = (PendingMessage)(msg.obj);
			// A null field, or a guide check that returns false, drops the message silently, and
			// nothing retries it.
			if (message.activity !=null && message.query != null && message.activity.canShowGuide(true, 1))
			{
				message.activity.stopTts();
				message.activity.clearOldAnswer();
				message.activity.showProgress("请求处理中...", true);
				message.activity.getRequestSender().startRequest(
							MainActivity.getDeviceId(message.activity), 
							message.query, 
							false, 
							null, 
							0, 
							false, 
							null, 
							MainController.STATE_THINKING, 
							"MainActivity");
				if (message.replaceAnswer != null){
					message.activity.setAnswerText(message.replaceAnswer);
				}
			}
		}
	}
}
