/*
 * Hides the letter popup after a delay, but only if the list is still idle (scroll state 0) when
 * it runs, so a scroll that restarted in the meantime keeps the popup shown.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class HidePopupTask implements Runnable {
	final ContactLinkedSelectDialog dialog;

	HidePopupTask(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.scrollState == 0)
			dialog.letterPopup.setVisibility(View.GONE);
	}
}
