/*
 * Handles the search button: a blank trimmed entry shows a prompt toast; otherwise the index bar
 * and letter popup are hidden and the list is filtered.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Toast;

class SearchClickListener implements View.OnClickListener{
	
	final ContactLinkedSelectDialog dialog;

	public SearchClickListener(ContactLinkedSelectDialog contactLinkedSelectDialog) {
		dialog = contactLinkedSelectDialog;
	}

	@Override
	public void onClick(View v) {
		try{
			dialog.searchKeyword = dialog.searchBox.getText().toString().trim();
			if (dialog.searchKeyword == null || "".equals(dialog.searchKeyword)) {
				Toast.makeText(dialog.context, "请输入联系人", Toast.LENGTH_SHORT).show();
			} else {
				String s = dialog.searchKeyword;
				dialog.rightCharacterLayout.setVisibility(View.GONE);
				dialog.letterPopup.setVisibility(View.GONE);
				dialog.filterContacts(s);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
