/*
 * Publishes code 1331 and copies the settings content, even when null or empty, into SessionState
 * text.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

public class FetchNumberAction extends BaseTask {

	@Override
	public void execute() {

		SessionState.getInstance().code = 1331;
		SessionState.getInstance().text = settings.getContent();
	}
}
