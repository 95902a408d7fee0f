/*
 * Hides the activity's no-update tip; UpdateCheckHandler posts it 2000 ms after showing that tip.
 */
package com.bramedor.yy.menu;

import android.view.View;

class HideTipRunnable implements Runnable {

	final UpdateCheckHandler owner;

	HideTipRunnable(UpdateCheckHandler updateCheckHandler) {
		owner = updateCheckHandler;
	}

	@Override
	public void run() {
		owner.activity.noUpdateLayout.setVisibility(View.GONE);
	}
}
