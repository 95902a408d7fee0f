/*
 * Scrolls the contact list to the letter touched on the index bar and shows that letter in the
 * popup.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.menu.dialog.OnLetterChangedListener;
import com.bramedor.yy.util.Logger;

public class LetterSelectListener implements OnLetterChangedListener {
	final ContactLinkedSelectDialog dialog;

	public LetterSelectListener(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onLetterChanged(String letter) {
		Logger.info("", letter);
		dialog.letterPopup.setText(letter);
		dialog.letterPopup.setVisibility(View.VISIBLE);
		int i = 0;
		// The target row counts contacts whose first sort-name character code is below the
		// letter's code plus 32, its lowercase form. For "C", 67 + 32 = 99, so names starting with
		// a or b are counted. "A" yields 0, and "#" counts every contact.
		for (int j = 0; j < dialog.allContacts.length; j++)
		{
			if ("A".equals(letter))
			{
				i = 0;
			}
			else	
			if (ContactLinkedSelectDialog.sumCharCodes(dialog.allContacts[j].sortName.substring(0, 1)) < ContactLinkedSelectDialog
					.sumCharCodes(letter) + 32 || "#".equals(letter))
			{
				i++;
			}
		}
		dialog.contactListView.setSelectionFromTop(i, 0);
	}
}
