/*
 * Speech follow-up for calling: on repeat or reply it restarts the AppLink recognizer with a fixed
 * title, example phrase and prompt, and the other callbacks do nothing.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.ChoiceCallback;

class MakeCallAction implements ChoiceCallback {
	
	final MainPage mActivity;
		
	MakeCallAction(MainPage activity) {
		mActivity = activity;
	}

	@Override
	public void onRepeatOrReply() {
		AppLinkService.getInstance().startRecognizer("打电话这样说", "给<联系人>打电话", "请说话", true);
	}

	@Override
	public void onReply() {
		
	}

	@Override
	public void onDismiss() {
		
	}
}
