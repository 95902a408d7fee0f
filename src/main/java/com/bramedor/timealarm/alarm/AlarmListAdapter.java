/*
 * Feeds a ListView with three kinds of rows: the built-in reminder settings from
 * AlarmHelper.getAlarmsSorted, date headers, and the user's alarms grouped under them. setAlarms
 * flattens both lists into rowTypes, where -2 marks a setting row, -1 a date header and any value
 * from 0 up is an index into the user alarms. getCount, getItemViewType, getItem and getView all
 * decode positions through that list. Setting rows always come first, so a setting row's position
 * is also its index in the sorted settings list. Each row view keeps its child views in a holder
 * stored as the view's tag.
 */
package com.bramedor.timealarm.alarm;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.util.DisplayHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {

	/**
	 * User-created alarms as passed to setAlarms; rowTypes values of 0 and up index into this
	 * list.
	 */
	private List alarms;
	/**
	 * One entry per list row: -2 setting, -1 date header, else an index into alarms. Example: two
	 * settings, alarms A and B on one day and C on the next give [-2, -2, -1, 0, 1, -1, 2], so
	 * getCount returns 7.
	 */
	List rowTypes = new ArrayList();
	/**
	 * Keys for yesterday, today and tomorrow in that order; a header's position in this list picks
	 * its DAY_NAMES prefix and its color.
	 */
	private List dateKeys = new ArrayList();
	/**
	 * Built-in settings, reloaded from AlarmHelper on every setAlarms call.
	 */
	private List alarmList;
	/**
	 * Month and day are not zero-padded, so keys only match other keys made with this same format.
	 */
	private String dateFormat = "%d-%d-%d";
	/**
	 * Captured once here; headers for alarms in this year omit the year.
	 */
	private int currentYear;
	
	final TimeAlarmViewActivity activity;
	
	
	public AlarmListAdapter(TimeAlarmViewActivity activity, List alarms) {
		this.activity = activity;
		Calendar c = Calendar.getInstance();
		// Starting one day back gives index 0 yesterday, 1 today, 2 tomorrow; adding to the
		// calendar lets it roll over month and year ends.
		c.add(Calendar.DAY_OF_MONTH, -1);
		for (int i = 0; i <= 2; i ++) {
			dateKeys.add(String.format(dateFormat, c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH)));
			c.add(Calendar.DATE, 1);
		}
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Runs after activity is assigned, because setAlarms reads the activity's base context.
		setAlarms(alarms);
	}
	
	/**
	 * Counts only built-in settings whose enabled flag is false; user alarms are not included, and
	 * a null or empty settings list gives 0.
	 */
	public int getDisabledCount() {
		int total = 0;
		if (alarmList != null && alarmList.size() > 0) {
			for (Iterator settingsIterator = alarmList.iterator(); settingsIterator.hasNext();) {
				TimeAlarm temp = (TimeAlarm) settingsIterator.next();
				if (!temp.enabled) {
					total ++;
				}
			}
		}
		return total;
	}
	
	/**
	 * Rebuilds rowTypes from scratch: setting rows first, then for each user alarm a header
	 * whenever its date key differs from the previous alarm's, followed by the alarm's index. Only
	 * consecutive alarms on the same day share a header, so alarms out of date order give one day
	 * several headers. alarms must not be null; notifyDataSetChanged is not called here.
	 */
	public void setAlarms(List alarms) {
		rowTypes.clear();
		this.alarmList = AlarmHelper.getAlarmsSorted(activity.getBaseContext());
		this.alarms = alarms;
		if (alarmList != null && alarmList.size() > 0) {
			for (Iterator settingsIterator = alarmList.iterator(); settingsIterator.hasNext();) {
				TimeAlarm temp = (TimeAlarm) settingsIterator.next();
				rowTypes.add(-2);
			}
		}
		int index = 0;
		// The empty start key makes the first user alarm always open a header.
		String previousDateKey = "";
		for (Iterator it = this.alarms.iterator(); it.hasNext();) {
			TimeAlarm alarm = (TimeAlarm) it.next();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(alarm.alarmTime);
			String dateKey = String.format(dateFormat, c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
			if (previousDateKey.equals(dateKey)) {
				rowTypes.add(index);
			} else {
				// The header goes in before the alarm, so the row after any -1 is always the alarm
				// it titles; getItem and getView rely on that.
				rowTypes.add(-1);
				rowTypes.add(index);
			}
			index ++;
			previousDateKey = dateKey;
		}
	}
	
	@Override
	public int getCount() {
		return rowTypes.size();
	}
	
	@Override
	public Object getItem(int position) {
		TimeAlarm alarm = null;
		// A header resolves to the alarm in the next row, the first alarm of that date.
		switch (getItemViewType(position)) {
			case 0:
				// Works because setting rows occupy positions 0 to alarmList.size() - 1.
				alarm = (TimeAlarm) alarmList.get(position);
				break;
			case 1:
				alarm = (TimeAlarm) alarms.get((Integer) rowTypes.get(position));
				break;
			case 2:
				alarm = (TimeAlarm) alarms.get((Integer) rowTypes.get(position + 1));
				break;
			default:
				break;
		}
		return alarm;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Maps -1 to 2 (header), -2 to 0 (setting), and 0 and up to 1 (user alarm).
		return (Integer) rowTypes.get(position) == -1 ? 2 : (Integer) rowTypes.get(position) == -2 ? 0 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
			case 0:
				//显示默认的提醒设置项
				TimeAlarm alarm = (TimeAlarm) alarmList.get(position);
				SeriesRowHolder sh = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.timealarm_view_setting_layout, parent, false);
					sh = new SeriesRowHolder(activity);
					sh.container = (RelativeLayout) convertView;
					sh.titleText = (TextView) convertView.findViewById(R.id.alarm_type_title);
					sh.timeText = (TextView) convertView.findViewById(R.id.alarm_type_time);
					sh.statusText = (TextView) convertView.findViewById(R.id.alarm_type_status);
					sh.checkBox = (CheckBox) convertView.findViewById(R.id.alarm_type_checkbox);
					sh.divider = convertView.findViewById(R.id.divider);
					sh.closeText = (TextView) convertView.findViewById(R.id.alarm_close);
					sh.totalLayout = (LinearLayout) convertView.findViewById(R.id.alarm_total);
					convertView.setTag(sh);
				} else {
					sh = (SeriesRowHolder) convertView.getTag();
				}
				// Setting rows always show status text and never the check box.
				sh.statusText.setVisibility(View.VISIBLE);
				sh.checkBox.setVisibility(View.GONE);
				// Only types 3 and 2 set the title and its enabled or disabled icon; other types
				// keep what a recycled view showed.
				switch (alarm.type) {
					case 3:
						sh.titleText.setText("热播剧提醒");
						if (alarm != null && alarm.enabled) {
							sh.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_hot_series_enable_icon, 0, 0, 0);
						} else {
							sh.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_hot_series_disable_icon, 0, 0, 0);
						}
						break;
					case 2:
						sh.titleText.setText("天气播报");
						if (alarm != null && alarm.enabled) {
							sh.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_weather_enable_icon, 0, 0, 0);
						} else {
							sh.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_weather_disable_icon, 0, 0, 0);
						}
						break;
				}
				// Enabled settings show the repeat label in totalLayout; disabled ones hide it and
				// show the closed text instead. Repeat types other than 1, 6 and 7 leave the
				// status text unchanged.
				if (alarm != null && alarm.enabled) {
					sh.closeText.setVisibility(View.GONE);
					sh.totalLayout.setVisibility(View.VISIBLE);
					switch (alarm.repeatType) {
						case 1:
							sh.statusText.setText("每日");
							break;
						case 6:
							sh.statusText.setText("工作日");
							break;
						case 7:
							sh.statusText.setText("周末");
							break;
					}
				} else {
					sh.closeText.setText("已关闭");
					sh.closeText.setVisibility(View.VISIBLE);
					sh.totalLayout.setVisibility(View.GONE);
				}
				
				// First-visit default for the weather setting: while both first_get_in and
				// new_user read true (true when absent), the row shows the workday label and the
				// helper is given 6, the workday repeat code, for TYPE_WEATHER and false for
				// first_get_in.
				if (alarm != null && alarm.type == 2 && activity.helper.getBoolean("first_get_in", true) && activity.helper.getBoolean("new_user", true)) {
					sh.statusText.setText("工作日");
					activity.helper.putInt2("TYPE_WEATHER", 6);
					activity.helper.putBoolean2("first_get_in", false);
				}
				if (alarm != null) {
					sh.timeText.setVisibility(View.VISIBLE);
					AlarmHelper.setTimeText(alarm.hour, alarm.minutes, sh.timeText);
				}
				
				// Every setting row but the last gets the divider and one background; the last
				// gets the other background and no divider.
				if (position < alarmList.size() - 1) {
					sh.container.setBackgroundResource(R.drawable.alarm_weather_bg_style);
					sh.divider.setVisibility(View.VISIBLE);
				} else {
					sh.container.setBackgroundResource(R.drawable.alarm_hot_series_bg_style);
					sh.divider.setVisibility(View.GONE);
				}
				break;
			case 1:
				//显示自己添加的闹钟
				TimeAlarm userAlarm = (TimeAlarm) alarms.get((Integer) rowTypes.get(position));
				AlarmItemHolder h = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.timealarm_view_item, parent, false);
					h = new AlarmItemHolder(activity);
					h.deleteCheck = (ImageView) convertView.findViewById(R.id.delete_check);
					h.messageText = (TextView) convertView.findViewById(R.id.alarm_message_text);
					h.timeText = (TextView) convertView.findViewById(R.id.alarm_time_text);
					h.dateText = (TextView) convertView.findViewById(R.id.alarm_date_text);
					convertView.setTag(h);
				} else {
					h = (AlarmItemHolder) convertView.getTag();
				}
				if (activity.deleteMode) {
					h.deleteCheck.setVisibility(View.VISIBLE);
				} else {
					h.deleteCheck.setVisibility(View.GONE);
				}
				// checked is indexed by alarm index, so it needs at least as many entries as
				// alarms.
				if (activity.checked[(Integer) rowTypes.get(position)]) {
					h.deleteCheck.setImageResource(R.drawable.train_type_check);
				} else {
					h.deleteCheck.setImageResource(android.R.color.transparent);
				}
				h.messageText.setText(userAlarm.message);
				// Zero-padded, so hour 7 and minute 5 show 07:05.
				h.timeText.setText(String.format("%02d:%02d", userAlarm.hour, userAlarm.minutes));
				// Repeat type 0 has no repeat label, so the date line is hidden.
				if (userAlarm.repeatType == 0) {
					h.dateText.setVisibility(View.GONE);
				} else {
					h.dateText.setVisibility(View.VISIBLE);
					String label = userAlarm.getRepeatLabel();
					h.dateText.setText(label);
				}
				// Due alarms are drawn all in light gray; others use dark text with a lighter date
				// line.
				if (AlarmHelper.isAlarmDue(userAlarm)) {
					int timeColor = Color.parseColor("#bbbbbb");
					h.messageText.setTextColor(timeColor);
					h.timeText.setTextColor(timeColor);
					h.dateText.setTextColor(timeColor);
				} else {
					int timeColor = Color.parseColor("#444444");
					int dateColor = Color.parseColor("#777777");
					h.messageText.setTextColor(timeColor);
					h.timeText.setTextColor(timeColor);
					h.dateText.setTextColor(dateColor);
				}
				break;
			case 2:
				//显示日期item
				TimeAlarm headerAlarm = (TimeAlarm) alarms.get((Integer) rowTypes.get(position + 1));
				DateHeaderHolder dh = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.timealarm_view_date_item, parent, false);
					dh = new DateHeaderHolder(activity);
					dh.dividerLine = convertView.findViewById(R.id.date_line_up);
					dh.pointIcon = (ImageView) convertView.findViewById(R.id.date_point_iv);
					dh.dateText = (TextView) convertView.findViewById(R.id.alarm_date_tv);
					convertView.setTag(dh);
				} else {
					dh = (DateHeaderHolder) convertView.getTag();
				}
				// The line above the dot is hidden for the first header, whether it is the top row
				// or directly follows the setting rows.
				if (position == 0 || (Integer) rowTypes.get(position - 1) == -2) {
					dh.dividerLine.setVisibility(View.INVISIBLE);
				} else {
					dh.dividerLine.setVisibility(View.VISIBLE);
				}
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(headerAlarm.alarmTime);
				// Rebuilt in the unpadded key format so it can be looked up in dateKeys; the
				// displayed date below uses zero padding.
				String dateKey = String.format(dateFormat, c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
				String date = "";
				// Same-year dates show month-day, others year-month-day; month 3 day 5 shows
				// 03-05.
				if (c.get(Calendar.YEAR) == currentYear) {
					date = String.format("%02d-%02d", (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
				} else {
					date = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
				}
				// dayIndex 0, 1 or 2 means yesterday, today or tomorrow and adds the matching
				// DAY_NAMES word; -1 leaves the date alone.
				int dayIndex = dateKeys.indexOf(dateKey);
				if (dayIndex >= 0 && dayIndex <= 2) {
					date = TimeAlarmViewActivity.DAY_NAMES[dayIndex] + " " + date;
				}
				// Only today's header is blue. Padding is reapplied after each background change
				// because setting a background drawable can replace the view's padding.
				if (dayIndex == 1) {
					dh.pointIcon.setImageResource(R.drawable.alarm_date_point_blue);
					dh.dateText.setBackgroundResource(R.drawable.alarm_date_bar_blue);
					dh.dateText.setPadding(DisplayHelper.dpToPx(14.0F), 0, 0, 0);
				} else {
					dh.pointIcon.setImageResource(R.drawable.alarm_date_point_gray);
					dh.dateText.setBackgroundResource(R.drawable.alarm_date_bar_gray);
					dh.dateText.setPadding(DisplayHelper.dpToPx(14.0F), 0, 0, 0);
				}
				dh.dateText.setText(date);
				break;
		}
		return convertView;
	}
	
}
