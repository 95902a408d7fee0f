/*
 * Caches the child views of one full-list contact row, including its index letter, so getView can
 * rebind a recycled row; the adapter stores it as the row's tag.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ContactViewHolder {

    final ContactListAdapter adapter;

    public LinearLayout container;
    public TextView indexView;
    public TextView nameView;
    public CheckBox checkBox;
    public View divider;

    public ContactViewHolder(ContactListAdapter adapter) {
        this.adapter = adapter;
    }
}
