/*
 * Stores the fixed code 68201 in SessionState and makes the current settings its response.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

public class ReplyCode68201Action extends BaseTask {
	
	
	@Override
	public void execute()  {

		resultCode = 68201;		
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}
}
