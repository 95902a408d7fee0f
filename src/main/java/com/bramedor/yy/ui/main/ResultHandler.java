/*
 * Receives the completion message from RequestTask and finishes the request on the handler's
 * thread. It dismisses progress, notifies the timeout listener, and then either logs an abort or
 * applies voice settings. On the normal path it logs the command, hands the pending response to
 * MessageManager, resets the recognizer mode and records timing.
 */
package com.bramedor.yy.ui.main;

import android.os.Handler;
import android.os.Message;

import com.bramedor.speech.SpeechMode;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.core.message.MessageManager;
import com.bramedor.yy.stats.LogUploader;

class ResultHandler extends Handler {
	
	/**
	 * Set by startRequest; the base for the cost_on value and durationMs.
	 */
	public long startTime;
	
	final MainController controller;
	
	/**
	 * Set by cancelRequest and cleared by the first message it affects.
	 */
	public boolean aborted = false;

	ResultHandler(MainController mainController) {
		controller = mainController;
	}

	@Override
	public void handleMessage(Message msg) {
		
		
		controller.activity.dismissProgress();
		
		if (controller.timeoutListener != null) {
			controller.timeoutListener.onTimeout();
		}
		
		try {
			if (aborted) {
				aborted = false;
				if (SessionState.getInstance().request != null) {
					// The abort answer is shown only if the request was in STATE_THINKING.
					if (SessionState.getInstance().request.getQueryType() == MainController.STATE_THINKING) {
						controller.activity.setAnswerText("abort_answer");							
					}
				}	
				
				if (SessionState.getInstance().request != null) {
					LogUploader.recordCommandType(controller.activity, null, controller.sessionTag, 4, null, SessionState.getInstance().request.getRequestSource());
				} else {
					LogUploader.recordCommandType(controller.activity, null, controller.sessionTag, 4, null, null);
				}
								
				// Cleared so the next request's logging does not reuse this start time.
				SessionState.getInstance().startTime = 0;
				return;
			}

			long t = System.currentTimeMillis();
			// Elapsed time since startRequest, e.g. a start of 1000 and t of 1350 store "350".
			SessionState.getInstance().putParam("cost_on", Long.toString(t - startTime));			

			// apply tts
			try {					
				// A settings failure is printed but does not stop logging or response handling.
				controller.applyVoiceSettings();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (SessionState.getInstance().request != null) {
				LogUploader.recordCommandType(controller.activity, SessionState.getInstance().response, controller.sessionTag, SessionState.getInstance().request.speechMode, SessionState.getInstance().request.getRequestId(), SessionState.getInstance().request.getRequestSource());
			} else {
				LogUploader.recordCommandType(controller.activity, SessionState.getInstance().response, controller.sessionTag, 0, null, null);
			}
			MessageManager.handleResponse(MessageManager.pendingResponse, controller.activity);
			
			// The list is refreshed only when the request was not started with autoClose.
			if (!controller.autoClose) {
				controller.activity.refreshMessages();
			}
			
			if (controller.activity.getAsrManager() != null) {
				controller.activity.getAsrManager().setMode(SpeechMode.NORMAL);
			}
			
			if (SessionState.getInstance().response != null) {
				MessageManager.scheduleRecallTimer(SessionState.getInstance().response, controller.activity);
			}		

			long stop3 = System.currentTimeMillis();
			// endTimeMs adds this handler's own time and durationMs adds the time since
			// startRequest: with a start of 1000, t of 1350 and stop3 of 1400, they grow by 50 and
			// 400.
			SessionState.getInstance().request.endTimeMs += (stop3 - t);				
			SessionState.getInstance().request.durationMs += (stop3 - startTime);
			



			long reqStartTs = SessionState.getInstance().startTime;
			// A start time of 0 in SessionState falls back to this handler's startTime.
			if (reqStartTs == 0) {
				reqStartTs = startTime;
			}
			LogUploader.recordRequestResult(controller.activity, SessionState.getInstance().request, SessionState.getInstance().response, reqStartTs);
		} catch (Exception e) {
			e.printStackTrace();

			// On any failure a current request is still logged, with speechMode 3.
			if (SessionState.getInstance().request != null) {
				SessionState.getInstance().request.speechMode = 3;
				long reqStartTs = SessionState.getInstance().startTime;
				if (reqStartTs == 0) {
					reqStartTs = startTime;
				}
				LogUploader.recordRequestResult(controller.activity, SessionState.getInstance().request, SessionState.getInstance().response, reqStartTs);
			}
			
		}		
	
	}
}
