/*
 * Copies the response's "answer" parameter into the response answer, or sets the request's
 * speechMode to 3 when that parameter is null; the session code becomes 60101 in both cases.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

/**
 * 回答
 */
public class AnswerAction extends BaseTask {

	@Override
	public void run() {
		
		String answer = SessionState.getInstance().response.getParam("answer");
		//组织回答信息
		if(answer != null){
			SessionState.getInstance().response.setAnswer(answer);
		} else {
			//回答的错误信息
			SessionState.getInstance().request.speechMode = 3;
		}
		
		//修改状态码
		SessionState.getInstance().code = 60101;
	}

}
