/*
 * Dismisses the schedule page's pickup hint on tap, refreshes its entry in the main activity's
 * help list and clears its checked flag.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class ScheduleHideListener implements View.OnClickListener{
	final TvScheduleDayPage owner;
	ScheduleHideListener(TvScheduleDayPage tvScheduleDayPage) {
		this.owner = tvScheduleDayPage;
	}
	@Override
	public void onClick(View v) {
		owner.hidePickupHint();
		((MainActivity)owner.context).getHelpItemList().refreshItem(owner.index);
		owner.checked = false;
	}
}
