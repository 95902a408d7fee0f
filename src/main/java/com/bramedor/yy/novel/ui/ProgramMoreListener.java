/*
 * Expands a TV program list on each click. It logs the click, raises the owner's itemLimit and
 * re-renders the list with renderPrograms.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.yy.stats.LogUploader;

class ProgramMoreListener implements View.OnClickListener {
    final TvProgramListPage owner;
    private TextView hintView;
    private LinearLayout listLayout;
    private View moreView;

    public ProgramMoreListener(TvProgramListPage tvProgramListPage, TextView textView, LinearLayout linearLayout, View view) {
        this.owner = tvProgramListPage;
        this.hintView = textView;
        this.listLayout = linearLayout;
        this.moreView = view;
    }

    @Override
    public void onClick(View view2) {
        LogUploader.recordClick(this.owner.context, "vr_program_layout", "vr_program_more_button", -1, null);
        // If 5 or fewer programs are still hidden, all of them are shown and the count hint is
        // updated; otherwise 5 more appear. With 12 programs and itemLimit 3, the first click sets
        // 8 and the second sets 12 and calls updateCount.
        if (this.owner.programs.size() - this.owner.itemLimit <= 5) {
            this.owner.itemLimit = this.owner.programs.size();
            this.owner.renderPrograms(this.listLayout, this.moreView);
            this.owner.updateCount(this.hintView);
            return;
        }
        this.owner.itemLimit = this.owner.itemLimit + 5;
        this.owner.renderPrograms(this.listLayout, this.moreView);
    }
}
