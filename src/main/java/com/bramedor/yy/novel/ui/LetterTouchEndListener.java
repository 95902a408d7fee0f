/*
 * When the finger leaves the index bar, schedules the letter popup to hide after 300 ms. It first
 * drops any pending hide, so only one is queued.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.menu.dialog.OnLetterTouchEndListener;

public class LetterTouchEndListener implements OnLetterTouchEndListener {
	final ContactLinkedSelectDialog dialog;

	public LetterTouchEndListener(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onTouchEnd() {
		dialog.handler.removeCallbacks(dialog.hidePopupTask);
		dialog.handler.postDelayed(dialog.hidePopupTask, 300L);
	}

}
