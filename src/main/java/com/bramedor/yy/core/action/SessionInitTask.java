/*
 * Sets reply code 69605 and writes the task's response snapshot back to SessionState unchanged.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

public class SessionInitTask extends BaseTask{

	/**
	 * 设置返回码并保存当前响应
	 */
	public void initSession() {
		
		resultCode = 69605;
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = this.settings;		
	}
	

	
}
