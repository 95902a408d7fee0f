/*
 * Handles taps on the two headers of an InterestRateListView. A tap on the inactive header shows
 * its marker, hides the other marker, refills the list from that side's data and stores the new
 * currentTab. A tap on the active header does nothing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;

class InterestTabClickListener implements View.OnClickListener {
    final InterestRateListView owner;

    InterestTabClickListener(InterestRateListView listView) {
        this.owner = listView;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two headers match no case and are ignored.
        switch (v.getId()) {
            case R.id.vr_interest_rate_head_left_rl:
                if (this.owner.currentTab != 0) {
                    this.owner.leftTab.setVisibility(View.VISIBLE);
                    this.owner.rightTab.setVisibility(View.GONE);
                    this.owner.fillList(this.owner.leftData);
                    this.owner.currentTab = 0;
                }
                break;
            case R.id.vr_interest_rate_head_right_rl:
                if (1 != this.owner.currentTab) {
                    this.owner.leftTab.setVisibility(View.GONE);
                    this.owner.rightTab.setVisibility(View.VISIBLE);
                    this.owner.fillList(this.owner.rightData);
                    this.owner.currentTab = 1;
                }
                break;
        }
    }
}
