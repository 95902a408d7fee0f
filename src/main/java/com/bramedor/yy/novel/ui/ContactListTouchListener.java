/*
 * Hides the soft keyboard whenever the dialog's contact list is touched.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class ContactListTouchListener implements View.OnTouchListener {
	final ContactLinkedSelectDialog dialog;

	ContactListTouchListener(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		dialog.hideKeyboard(view);
		// Returning false leaves the touch to the list, so scrolling and item clicks still work.
		return false;
	}
}
