/*
 * Toggles a HerSaidItem card between its short displayText and its full text when the card's
 * button is tapped. card.expandState is the switch that holds the state. Both branches apply the
 * same padding, so only the text and the button drawable change between states.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;

class ExpandCollapseClickListener implements View.OnClickListener {
    final HerSaidItem card;

    ExpandCollapseClickListener(HerSaidItem card) {
        this.card = card;
    }

    /**
     * An expandState other than 0 or 1 matches neither branch, so the tap then changes nothing.
     */
    @Override
    public void onClick(View v) {
        // 0: collapsed, 1: expanded
        if (card.expandState == 0) {
            ((TextView) (card.view.findViewById(R.id.her_said_text)))
                    .setText(card.text);
            ((TextView) (card.view.findViewById(R.id.her_said_text))).setPadding(card.context
                    .getResources().getDimensionPixelSize(R.dimen.said_text_padding_left), card.context.getResources()
                    .getDimensionPixelSize(R.dimen.said_text_padding_top), card.context.getResources()
                    .getDimensionPixelSize(R.dimen.said_text_padding_right), card.context.getResources()
                    .getDimensionPixelSize(R.dimen.said_text_padding_bottom_button));
            // The up drawable marks the expanded card. Setting expandState to 1 sends the next tap
            // into the collapse branch.
            card.zhidaoButton.setBackgroundResource(R.drawable.zhidao_s_up_button);
            card.expandState = 1;
        } else if (card.expandState == 1) {
            ((TextView) (card.view.findViewById(R.id.her_said_text))).setText(card.displayText);
            ((TextView) (card.view.findViewById(R.id.her_said_text))).setPadding(card.context
                    .getResources().getDimensionPixelSize(R.dimen.said_text_padding_left), card.context.getResources()
                    .getDimensionPixelSize(R.dimen.said_text_padding_top), card.context.getResources()
                    .getDimensionPixelSize(R.dimen.said_text_padding_right), card.context.getResources()
                    .getDimensionPixelSize(R.dimen.said_text_padding_bottom_button));
            // The plain drawable marks the collapsed card. Resetting expandState to 0 makes the
            // next tap expand it again.
            card.zhidaoButton.setBackgroundResource(R.drawable.zhidao_s_button);
            card.expandState = 0;
        }
    }

}
