/*
 * Loads the launch config, then copies the response's "call_url" parameter into its raw text, or
 * sets the request's speechMode to 3 when it is null; the session code becomes 8013 either way.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.launch.AppLauncher;

public class DialCallAction extends BaseTask {

	@Override
	public void run() {
		//先读取应用启动控制配置
		Integer config = null;
		AppLauncher.loadConfig(config);
		
		//组织拨号信息
		String url = SessionState.getInstance().response.getParam("call_url");
		if(url != null){
			SessionState.getInstance().response.setRawText(url);
		} else {
			//返回错误码 
			SessionState.getInstance().request.speechMode = 3;
		}
		
		//修改状态码
		SessionState.getInstance().code = 8013;
	}

}
