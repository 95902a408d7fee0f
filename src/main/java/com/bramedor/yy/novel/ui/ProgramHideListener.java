/*
 * Dismisses the program page's pickup hint on tap, refreshes its entry in the main activity's help
 * list and clears its checked flag.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class ProgramHideListener implements View.OnClickListener{
	final TvProgramListPage owner;
	ProgramHideListener(TvProgramListPage tvProgramListPage) {
		this.owner = tvProgramListPage;
	}
	@Override
	public void onClick(View v) {
		owner.hidePickupHint();
		((MainActivity)owner.context).getHelpItemList().refreshItem(owner.index);
		owner.checked = false;
	}
}
