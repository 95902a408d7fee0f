/*
 * Caches one grid cell's child views, stored as the cell's tag so PromptHelpAdapter.getView can
 * reuse them without new lookups.
 */
package com.bramedor.yy.novel.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PromptHelpViewHolder {
    final PromptHelpAdapter adapter;
    LinearLayout contentLayout;
    ImageView icon;
    TextView titleView;
    TextView disabledHint;

    PromptHelpViewHolder(PromptHelpAdapter adapter2) {
        adapter = adapter2;
    }
}
