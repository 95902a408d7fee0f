/*
 * Feeds a city picker list: row 0 shows the current city taken from the picker dialog, and each
 * later row shows one city from a key array whose shown text comes from a key-to-text map. getView
 * inflates or reuses a row, keeps its views in a CityHeaderHolder or CityItemHolder set as the
 * view's tag, then fills the text, an alphabet index block and a selection mark. The dialog's
 * selectedCity and selectedIndex are read on every getView call, so rows only change after the
 * list is redrawn.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 布局填充器
	private View.OnClickListener clickListener;// 监听器
	/**
	 * Maps each entry of cityNames to the text shown for it; the constructor and updateData each
	 * replace it as a whole.
	 */
	private Map cityIndexMap = new HashMap();
	/**
	 * City keys in list order; row n (n ≥ 1) shows entry n - 1, and an index letter is drawn once
	 * per run of adjacent keys that share a first character.
	 */
	private String[] cityNames;

	private CityPickerDialog callback;

	public CityListAdapter(Context contxet, String[] cityNames,
			View.OnClickListener clickListener, Map cityIndexMap,
			CityPickerDialog customDialog) {
		this.inflater = LayoutInflater.from(contxet);
		this.clickListener = clickListener;
		this.cityNames = cityNames;
		this.cityIndexMap = cityIndexMap;
		this.callback = customDialog;

	}

	/**
	 * Only replaces the references; no refresh is requested here, so the new data appears once the
	 * list is redrawn.
	 */
	public void updateData(String[] cityNames, Map cityIndexMap) {

		this.cityNames = cityNames;
		this.cityIndexMap = cityIndexMap;

	}

	@Override
	public int getCount() {
		// The extra 1 is the current-city header row, so a null array still gives a count of 1.
		int count = 1;
		if (cityNames != null) {
			count += cityNames.length;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		// Row 0, the header, has no item; for row 3 the result is the mapped text of cityNames[2].
		if (cityNames == null || position == 0) {
			return null;
		}
		Logger.debug("position", position + "--->" + cityNames[position - 1]);
		return (String) cityIndexMap.get(cityNames[position - 1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View currentView = convertView;
		CityHeaderHolder headerHolder = null;
		CityItemHolder itemHolder = null;

		if (position == 0) { // 标识是头布局
			headerHolder = null;
			if (convertView == null) {
				headerHolder = new CityHeaderHolder(this);
				currentView = inflater.inflate(
						R.layout.vr_long_bus_city_location_list_item_layout,
						null);
				headerHolder.cityNameView = (TextView) currentView
						.findViewById(R.id.long_bus_city_location_textview);
				headerHolder.radioButton = (RadioButton) currentView
						.findViewById(R.id.long_bus_city_location_radiobutton);
				currentView.setTag(headerHolder);

			} else {
				// A recycled view tagged with a CityItemHolder throws ClassCastException here, and
				// the catch inflates a fresh header row in its place.
				try {
					headerHolder = (CityHeaderHolder) convertView.getTag();
				} catch (Exception e) {
					if (headerHolder == null) {
						headerHolder = new CityHeaderHolder(this);
						currentView = inflater
								.inflate(
										R.layout.vr_long_bus_city_location_list_item_layout,
										null);
						headerHolder.cityNameView = (TextView) currentView
								.findViewById(R.id.long_bus_city_location_textview);
						headerHolder.radioButton = (RadioButton) currentView
								.findViewById(R.id.long_bus_city_location_radiobutton);
						currentView.setTag(headerHolder);
					}
				}

			}
			// 当前城市名值默认为 北京
			headerHolder.cityNameView
					.setText(callback.selectedCity == null ? "北京"
							: callback.selectedCity);

			// 当前位置和选中位置一致时会有一个标记
			if (position == callback.selectedIndex) {
				headerHolder.radioButton.setVisibility(View.VISIBLE);// 显示选中标记
			} else {
				headerHolder.radioButton.setVisibility(View.GONE); // 默认隐藏选中标记
			}

		} else { // 标识是其他城市布局
			itemHolder = null;
			if (convertView == null) {
				itemHolder = new CityItemHolder(this);
				currentView = inflater.inflate(
						R.layout.vr_long_bus_city_list_item_layout, null);
				itemHolder.container = (LinearLayout) currentView
						.findViewById(R.id.menu_current_city_linearlayout);
				itemHolder.indexView = (TextView) currentView
						.findViewById(R.id.menu_current_city_index_textview);
				itemHolder.nameView = (TextView) currentView
						.findViewById(R.id.menu_current_city_textview);
				itemHolder.radioButton = (RadioButton) currentView
						.findViewById(R.id.menu_current_city_radiobutton);
				itemHolder.divider = currentView.findViewById(R.id.city_divider);
				currentView.setTag(itemHolder);
			} else {
				try {
					itemHolder = (CityItemHolder) convertView.getTag();
				} catch (Exception e) {
					// A recycled header row carries a CityHeaderHolder tag, which fails this cast
					// and leads to inflating a new city row.
					if (itemHolder == null) {
						itemHolder = new CityItemHolder(this);
						currentView = inflater.inflate(
								R.layout.vr_long_bus_city_list_item_layout,
								null);
						itemHolder.container = (LinearLayout) currentView
								.findViewById(R.id.menu_current_city_linearlayout);
						itemHolder.indexView = (TextView) currentView
								.findViewById(R.id.menu_current_city_index_textview);
						itemHolder.nameView = (TextView) currentView
								.findViewById(R.id.menu_current_city_textview);
						itemHolder.radioButton = (RadioButton) currentView
								.findViewById(R.id.menu_current_city_radiobutton);
						itemHolder.divider = currentView
								.findViewById(R.id.city_divider);
						currentView.setTag(itemHolder);
					}
				}
			}

			// Any failure while filling the row is printed, and the row is returned partly filled.
			try {
				// 设置城市名
				itemHolder.nameView.setText((CharSequence) cityIndexMap
						.get(cityNames[position - 1]));

				// 上一个城市
				char lastChar = ' ';
				// The previous key sits two below the position because row n shows cityNames[n -
				// 1]; row 1 has no previous key, so lastChar stays a blank.
				int index = position - 2;
				if (index >= 0) {
					lastChar = cityNames[index].charAt(0);
				}

				// 当前城市
				char currentChar = cityNames[position - 1].charAt(0);

				// 当前城市和上一个城市相同时隐藏索引
				if (currentChar == lastChar && position != 1) {
					// Example: keys beijing, baoding, chengdu on rows 1 to 3 give a B block on row
					// 1, only a divider on row 2 and a C block on row 3; the comparison is
					// case-sensitive while the shown letter is upper-cased.
					itemHolder.container.setVisibility(View.GONE);
					itemHolder.divider.setVisibility(View.VISIBLE);
				} else {
					itemHolder.container.setVisibility(View.VISIBLE);
					itemHolder.divider.setVisibility(View.GONE);
					// 设置城市索引
					itemHolder.indexView.setText(String.valueOf(currentChar)
							.toUpperCase());
				}

				// 菜单当前被选中 有一个标记
				if (position == callback.selectedIndex) {
					// selectedIndex counts the header as 0, so the first city is marked when
					// selectedIndex is 1.
					itemHolder.radioButton.setVisibility(View.VISIBLE);
				} else {
					itemHolder.radioButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return currentView;
	}

}
