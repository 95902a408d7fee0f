/*
 * Click handler that switches a HerSaidView bubble between the shortened displayText and the full
 * words. The zhidaoButton background changes with the state, and lastPosition on the shared
 * HerSaidView records which text is showing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;

/**
 * Toggles the bubble text. lastPosition 0 shows the full words and moves to 1; 1 shows
 * displayText and moves back to 0. Any other value makes the click do nothing.
 */
class ExpandToggleClickListener implements View.OnClickListener {
    final HerSaidView herSaidView;

    ExpandToggleClickListener(HerSaidView herSaidView) {
        this.herSaidView = herSaidView;
    }

    @Override
    public void onClick(View v) {
        if (this.herSaidView.lastPosition == 0) {
            ((TextView) this.herSaidView.view.findViewById(R.id.her_said_text)).setText(this.herSaidView.words);
            ((TextView) this.herSaidView.view.findViewById(R.id.her_said_text)).setPadding(this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left), this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top), this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right), this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom_button));
            // Both branches apply the same padding, with said_text_padding_bottom_button at the
            // bottom, so the text keeps room for the button in either state and only the text and
            // button image change.
            this.herSaidView.zhidaoButton.setBackgroundResource(R.drawable.zhidao_s_up_button);
            // Storing the new state on herSaidView sends the next click into the opposite branch.
            this.herSaidView.lastPosition = 1;
        } else if (this.herSaidView.lastPosition == 1) {
            ((TextView) this.herSaidView.view.findViewById(R.id.her_said_text)).setText(this.herSaidView.displayText);
            ((TextView) this.herSaidView.view.findViewById(R.id.her_said_text)).setPadding(this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left), this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top), this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right), this.herSaidView.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom_button));
            this.herSaidView.zhidaoButton.setBackgroundResource(R.drawable.zhidao_s_button);
            // Going back to 0 lets the following click expand the text again.
            this.herSaidView.lastPosition = 0;
        }
    }
}
