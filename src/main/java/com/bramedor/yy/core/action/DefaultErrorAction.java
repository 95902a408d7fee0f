/*
 * Sets resultCode to 5000 without writing anything to SessionState.
 */
package com.bramedor.yy.core.action;

public class DefaultErrorAction extends BaseTask {

	@Override
	public void execute() {
		resultCode = 5000;
	}
}
