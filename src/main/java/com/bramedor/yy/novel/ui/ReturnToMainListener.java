/*
 * Opens MainActivity from the news WebView activity when the attached view is clicked, using an
 * explicit intent with no extras or flags.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.View;

class ReturnToMainListener implements View.OnClickListener {
	final Webview4NewsActivity activity;
	ReturnToMainListener(Webview4NewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,MainActivity.class);
		activity.startActivity(intent);
	}
}
