/*
 * Records 5022 both in resultCode and as the SessionState code.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

public class Error5022Action extends BaseTask {

	@Override
	public void execute() {
		resultCode = 5022;
		SessionState.getInstance().code = resultCode;
	}
}
