/*
 * Click handler for one entry of a HerSaidView help list. It sends the entry's trimmed text as a
 * query through MainActivity.instance, then collapses the help item that is currently expanded.
 * The collapse callback, HelpItemAnimationListener, gets this listener so it can read position and
 * herSaidView when the animation ends. itemExpanded and expandedItemView are reset at once, and
 * updateItemStates(-1) is called.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.animation.ViewSlideAnimator;
import com.bramedor.yy.stats.LogUploader;

class HelpItemClickListener2 implements View.OnClickListener {
    final TextView content;
    final int position;
    final HerSaidView herSaidView;

    HelpItemClickListener2(HerSaidView herSaidView, TextView textView, int i) {
        this.herSaidView = herSaidView;
        this.content = textView;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        try {
            // The cast needs the TextView to hold a String, so a Spannable or other CharSequence
            // throws ClassCastException here. The catch below prints it, and no query is sent.
            String query = (String) this.content.getText();
            LogUploader.recordClick(this.herSaidView.context, "HerSaidHelpItem", "helpMeSaidText", -1, query);
            MainActivity.instance.sendQuery(query.trim(), false, null, false, "MainActivity");
            // Collapse the help item that is currently expanded
            if (this.herSaidView.itemExpanded && this.herSaidView.expandedItemView != null) {
                View divider = this.herSaidView.expandedItemView.findViewById(R.id.help_item_divider);
                LinearLayout expanded = (LinearLayout) this.herSaidView.expandedItemView.findViewById(R.id.help_item_content_linearlayout);
                RelativeLayout relativeLayout = (RelativeLayout) this.herSaidView.expandedItemView.findViewById(R.id.help_item_relativelayout);
                View contentDivider = this.herSaidView.expandedItemView.findViewById(R.id.help_item_content_divider);
                // The divider and layout views go to the callback because they are restyled only
                // after the collapse finishes.
                ViewSlideAnimator.collapseWithCallback(expanded, this.herSaidView.animDuration, new HelpItemAnimationListener(this, divider, relativeLayout, contentDivider));
                ((ImageView) this.herSaidView.expandedItemView.findViewById(R.id.help_item_control_imageview)).setImageResource(R.drawable.help_down);
                this.herSaidView.itemExpanded = false;
                this.herSaidView.expandedItemView = null;
                this.herSaidView.updateItemStates(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
