/*
 * Caches the child views of a recent-contact row, which has no index letter, and is stored as the
 * row's tag so getView can rebind it.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RecentViewHolder {

    final ContactListAdapter adapter;

    public LinearLayout container;
    public TextView nameView;
    public CheckBox checkBox;
    public View divider;

    public RecentViewHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }
}
