/*
 * Clears the search box hint while the box has focus, then restores it and hides the keyboard when
 * focus leaves.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.EditText;

class HintFocusListener implements View.OnFocusChangeListener {
	final ContactLinkedSelectDialog dialog;

	HintFocusListener(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText edit = (EditText) v;
		if (!hasFocus) {
			// The hint is kept in the view's tag, so nothing is restored before the first focus
			// gain has stored it.
			if (edit.getTag() != null) {
				edit.setHint(edit.getTag().toString());
				dialog.hideKeyboard(v);
			}
		} else {
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
		}
	}
}
