/*
 * Speech follow-up for texting: on repeat or reply it restarts the AppLink recognizer with a fixed
 * title, example phrase and prompt, and the other callbacks do nothing.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.ChoiceCallback;

class SendSmsAction implements ChoiceCallback {
	
	final MainPage mActivity;
		
	SendSmsAction(MainPage activity) {
		mActivity = activity;
	}

	@Override
	public void onRepeatOrReply() {
		AppLinkService.getInstance().startRecognizer("发短信请这样说", "给<联系人>发短信", "请说话", true);
	}

	@Override
	public void onReply() {
		
	}

	@Override
	public void onDismiss() {
		
	}
}
