/*
 * Filters the contact list again on every edit of the search box, so the results follow typing
 * without pressing search.
 */
package com.bramedor.yy.novel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final ContactLinkedSelectDialog dialog;

	public SearchTextWatcher(ContactLinkedSelectDialog contactLinkedSelectDialog) {
		dialog = contactLinkedSelectDialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try{
			dialog.searchKeyword = dialog.searchBox.getText().toString().trim();
			// Clearing the box shows the index bar again and passes the empty string to
			// filterContacts, which restores the full list with the preselected section.
			if (dialog.searchKeyword == null || "".equals(dialog.searchKeyword)) {
				dialog.rightCharacterLayout.setVisibility(View.VISIBLE);
				dialog.filterContacts(dialog.searchKeyword);
			} else {
				// Non-empty text hides the index bar and popup and then filters, the same steps
				// the search button takes.
				String s1 = dialog.searchKeyword;
				dialog.rightCharacterLayout.setVisibility(View.GONE);
				dialog.letterPopup.setVisibility(View.GONE);
				dialog.filterContacts(s1);
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
