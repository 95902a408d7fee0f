/*
 * Caches the views of one city row (index block, index letter, name, selection mark, divider) so
 * CityListAdapter can refill a recycled row without looking them up again.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 其他城市布局管理类
 */

public final class CityItemHolder {
	public LinearLayout container;

	public TextView indexView;

	public TextView nameView;

	public RadioButton radioButton;

	public View divider;

	final CityListAdapter adapter;

	public CityItemHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}

}
