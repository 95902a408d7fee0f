/*
 * Records 5003 both in resultCode and as the SessionState code.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

public class ServiceUnavailableAction extends BaseTask {

	@Override
	public void execute() {
		resultCode = 5003;
		SessionState.getInstance().code = resultCode;
	}
}
