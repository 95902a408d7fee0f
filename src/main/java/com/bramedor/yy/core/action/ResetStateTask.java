/*
 * Reloads the launcher config with a null id and sets reply code 8888.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.launch.AppLauncher;

public class ResetStateTask extends BaseTask{

	/**
	 * 处理返回重置action
	 */
	public void resetState() {
		AppLauncher.loadConfig((Integer) null);
		SessionState.getInstance().code = 8888;
	}
}
