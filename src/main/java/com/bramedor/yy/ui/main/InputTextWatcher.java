package com.bramedor.yy.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows EditCancel's delete button while its field holds text and hides it when the field is
 * empty.
 */
class InputTextWatcher implements TextWatcher {
	final EditCancel editCancel;

	InputTextWatcher(EditCancel editCancel) {
		this.editCancel = editCancel;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			editCancel.hideDeleteButton();
		} else {
			editCancel.showDeleteButton();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
