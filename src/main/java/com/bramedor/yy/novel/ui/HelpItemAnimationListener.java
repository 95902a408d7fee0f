package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.animation.AnimationCallback;

/**
 * Runs when the collapse of the previously expanded help item ends, and restores its dividers.
 */
class HelpItemAnimationListener implements AnimationCallback {
    final RelativeLayout content;
    final View contentDivider;
    final View divider;
    final HelpItemClickListener2 parent;

    HelpItemAnimationListener(HelpItemClickListener2 parent, View divider, RelativeLayout content, View contentDivider) {
        this.parent = parent;
        this.divider = divider;
        this.content = content;
        this.contentDivider = contentDivider;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onFinish() {
        // This checks the clicked item's position, not the collapsing one. Help type 4 at position
        // 6 gets bottom styling: dividers GONE, pressed background, no padding. Everything
        // else only shows the divider again.
        if (this.parent.herSaidView.helpType == 4 && this.parent.position == 6) {
            this.divider.setVisibility(View.GONE);
            this.content.setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
            this.content.setPadding(0, 0, 0, 0);
            this.contentDivider.setVisibility(View.GONE);
            this.parent.herSaidView.searchMoreDivider.setVisibility(View.GONE);
            return;
        }
        this.divider.setVisibility(View.VISIBLE);
    }
}
