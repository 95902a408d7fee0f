package com.bramedor.yy.ui.main;

import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.Completable;

/**
 * When the action completes, greets the user through the AppLink service.
 */
class OpenAppAction implements Completable {
	
	final MainPage mActivity;
		
	OpenAppAction(MainPage activity) {
		mActivity = activity;
	}

	@Override
	public void onComplete() {
		AppLinkService.getInstance().greetUser();
	}
}
