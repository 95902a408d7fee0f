/*
 * Default value of MessageManager.handler, receiving the PendingMessage objects posted by
 * DelayedSendTask and PollThread. If the activity passes canShowGuide(true, 1), it calls stopTts,
 * clears the old answer, shows progress and starts the query as a new request in the thinking
 * state.
 */
package com.bramedor.yy.core.message;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.ui.main.MainController;

final class ImmediateRequestHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null){
			final PendingMessage message = (PendingMessage)(msg.obj);
			if (message.activity !=null && message.query != null 
					&& message.activity.canShowGuide(true, 1))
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
				// replaceAnswer is set only after clearOldAnswer and startRequest have run, so the
				// clear does not wipe it.
				if (message.replaceAnswer != null){
					message.activity.setAnswerText(message.replaceAnswer);
				}
			}
		}
	}
}
