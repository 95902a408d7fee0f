/*
 * Builds the page of public holidays from the session response's candidate rows. Each data row is
 * a map whose col1 to col4 hold the name, date range, length and adjusted workdays. bind turns the
 * Chinese date text into short month.day form and inflates one content view per row. It picks a
 * two-name layout when col1 holds two names joined by "、", and adds separator lines between rows.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HolidayListPage extends BaseItem {

	/**
	 * Also assigned to the inherited type field, so it selects the layout this item inflates.
	 */
	public static int layoutRes = R.layout.vr_all_holiday_layout;
	private ArrayList holidayRows;

	public HolidayListPage(Context c, Map<String, Object> param) {
		super(c, param);
		// May be null, in which case bind adds nothing.
		holidayRows = SessionState.getInstance().response.getCandidates();
		type = layoutRes;
	}

	@Override
	public void bind() {
		if (holidayRows != null) {
			// Row 0 is the table header
			for (int i = 1; i < holidayRows.size(); i++) {
				View line = LayoutInflater.from(context).inflate(
						R.layout.horizon_line_layout, null);
				// The list container is looked up again on every row. The separator add at the end
				// of the loop assumes it is non-null.
				LinearLayout list = (LinearLayout) view
						.findViewById(R.id.vr_all_holiday_list);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map = (HashMap<String, Object>)holidayRows.get(i);
				String col1 = map.get("col1").toString();
				String col2 = map.get("col2").toString();
				String col3 = map.get("col3").toString();
				String col4 = map.get("col4").toString();
				// Two holidays sharing one row, such as "A、B", go into the two-name layout. Index
				// 0 and index 1 fill the two name views.
				if (col1.contains("、")) {
					View content = LayoutInflater.from(context).inflate(
							R.layout.vr_all_holiday_content_layout, null);

					TextView holidayName1 = (TextView) content
							.findViewById(R.id.vr_allholiday_name1);
					if (holidayName1 != null) {
						holidayName1.setText(col1.split("、")[0]);
					}
					TextView holidayName2 = (TextView) content
							.findViewById(R.id.vr_allholiday_name2);
					if (holidayName2 != null) {
						holidayName2.setText(col1.split("、")[1]);
					}
					TextView holiday = (TextView) content
							.findViewById(R.id.vr_allholiday_holiday);

					// Worked example: "10月1日至7日放假" becomes "10月1日至7日", then start "10月1日" and end
					// "7日". Because end has no 月, the month "10" is taken from start, giving
					// "10.1-10.7". An end of "2月3日" becomes "2.3" directly. Text without 至 is only
					// reformatted, so "5月1日" shows "5.1".
					String holidays = col2.replace("放假", "");
					String starttime = null;
					String endtime = null;
					if (holidays.contains("至")) {
						String start = holidays.split("至")[0];
						String end = holidays.split("至")[1];
						if (end.contains("月")) {
							// 月份和日期都有
							end = end.replace("月", ".").replace("日", "");
						} else {
							end = end.replace("日", "");
							String month = start.substring(0,
									start.indexOf("月"));
							end = month + "." + end;
						}
						start = start.replace("月", ".").replace("日", "");
						starttime = start;
						endtime = end;
					}
					if (holiday != null) {
						holiday.setText(endtime == null ? holidays.replace("月", ".").replace("日", "") : starttime + "-" + endtime);
					}

					TextView day = (TextView) content
							.findViewById(R.id.vr_allholiday_duration);
					// Strips the wrapper so "共3天" displays as "3".
					col3 = col3.replace("共", "");
					col3 = col3.replace("天", "");
					if (day != null) {
						day.setText(col3);
					}

					TextView adjustTime = (TextView) content
							.findViewById(R.id.vr_allholiday_adjust);
					// Each "、"-separated date is cut at 日 and any year prefix is dropped. For
					// example "2015年9月6日、10月10日" becomes "9.6 10.10 ", with a trailing space. Text
					// without 月 is shown unchanged.
					if (col4.contains("月")) {
						String[] time = col4.split("、");
						col4 = "";
						for (int k = 0; k < time.length; k++) {
							String temp = time[k];

							if (temp.contains("年")) {
								temp = temp.substring(temp.indexOf("年") + 1,
										temp.indexOf("日"));
								temp = temp.replace("月", ".");
							} else {
								temp = temp.substring(0, temp.indexOf("日"));
								temp = temp.replace("月", ".");
							}
							if (col4 == null || col4.equals("")) {
								col4 = temp + " ";
							} else {
								col4 = col4 + temp + " ";
							}
						}
					}

					if (adjustTime != null) {
						adjustTime.setText(col4);
					}
					if (content != null && list != null) {
						list.addView(content);
					}
				} else {
					View content = LayoutInflater.from(context).inflate(
							R.layout.vr_all_holiday_content1_layout, null);

					TextView holidayName = (TextView) content
							.findViewById(R.id.vr_allholiday1_name);
					if (holidayName != null) {
						holidayName.setText(col1);
					}
					TextView holiday = (TextView) content
							.findViewById(R.id.vr_allholiday1_holiday);

					String holidays = col2.replace("放假", "");
					String starttime = null;
					String endtime = null;
					if (holidays.contains("至")) {
						String start = holidays.split("至")[0];
						String end = holidays.split("至")[1];
						if (end.contains("月")) {
							// 月份和日期都有
							end = end.replace("月", ".").replace("日", "");
						} else {
							end = end.replace("日", "");
							String month = start.substring(0,
									start.indexOf("月"));
							end = month + "." + end;
						}
						start = start.replace("月", ".").replace("日", "");
						starttime = start;
						endtime = end;
					}

					if (holiday != null) {
						holiday.setText(endtime == null ? holidays.replace("月", ".").replace("日", "") : starttime + "-" + endtime);
					}

					TextView day = (TextView) content
							.findViewById(R.id.vr_allholiday1_duration);
					col3 = col3.replace("共", "");
					col3 = col3.replace("天", "");

					if (day != null) {
						day.setText(col3);
					}

					TextView adjustTime = (TextView) content
							.findViewById(R.id.vr_allholiday1_adjust);
					if (col4.contains("月")) {
						String[] time = col4.split("、");
						col4 = "";
						for (int k = 0; k < time.length; k++) {
							String temp = time[k];

							if (temp.contains("年")) {
								temp = temp.substring(temp.indexOf("年") + 1,
										temp.indexOf("日"));
								temp = temp.replace("月", ".");
							} else {
								temp = temp.substring(0, temp.indexOf("日"));
								temp = temp.replace("月", ".");
							}
							if (col4 == null || col4.equals("")) {
								col4 = temp + " ";
							} else {
								col4 = col4 + temp + " ";
							}
						}
					}

					if (adjustTime != null) {
						adjustTime.setText(col4);
					}
					if (content != null && list != null) {
						list.addView(content);
					}
				}
				// Separators go only between rows, never after the last one. With 4 rows (header
				// plus 3), lines follow rows 1 and 2.
				if (i < holidayRows.size() - 1) {
					list.addView(line);
				}
			}
		}
	}
}
