/*
 * Caches the first picker row's city label and selection mark so CityListAdapter can refill a
 * reused row.
 */
package com.bramedor.yy.novel.ui;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 顶部布局管理类
 */

public final class CityHeaderHolder {
	public TextView cityNameView;

	public RadioButton radioButton;

	final CityListAdapter adapter;

	public CityHeaderHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}

}
