package com.bramedor.yy.ui.main;

import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.ChoiceCallback;
import com.bramedor.yy.ford.Completable;

/**
 * When the action completes, greets the user through the AppLink service. As a speech follow-up
 * it greets once the prompt has been spoken.
 */
class OpenAppAction implements Completable, ChoiceCallback {
	
	final MainPage mActivity;
		
	OpenAppAction(MainPage activity) {
		mActivity = activity;
	}

	@Override
	public void onComplete() {
		AppLinkService.getInstance().greetUser();
	}

	@Override
	public void onRepeatOrReply() {
		onComplete();
	}

	@Override
	public void onReply() {
	}

	@Override
	public void onDismiss() {
	}
}
