/*
 * Switches the game list to tomorrow's games. It takes the third list from the SessionState
 * response, clears the list layout, points selectedDayId at the tomorrow label and refills the
 * rows through addRows.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

import java.util.ArrayList;

class TomorrowClickListener implements View.OnClickListener {

	final NbaFragment fragment;

	TomorrowClickListener(NbaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LinearLayout listLayout = (LinearLayout) fragment.view
				.findViewById(R.id.vr_nba_list);
		ArrayList list = SessionState.getInstance().response.getThirdList();
		// A null or empty list leaves everything as it was, so the previous day's rows and
		// selection remain.
		if (listLayout != null && list != null && list.size() > 0) {
			listLayout.removeAllViewsInLayout();
			TextView selectedTextView = (TextView) fragment.view
					.findViewById(fragment.selectedDayId);
			if (selectedTextView != null) {
				// The background of the previously selected label is changed before selectedDayId
				// is overwritten.
				selectedTextView.setBackgroundColor(3);
			}

			TextView newSelectedTextView = (TextView) fragment.view
					.findViewById(R.id.vr_nba_tomorrow);
			if (newSelectedTextView != null) {
			}
			fragment.selectedDayId = R.id.vr_nba_tomorrow;
			// Because the layout was cleared above, a list whose first team1 is blank leaves the
			// card with no rows.
			fragment.addRows(listLayout, list);
		}
	}
}
