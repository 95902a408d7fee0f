/*
 * Dialog with year, month and day wheels that lets the user pick a date and reports it through
 * DateSelectListener. The constructor only stores year, 1-based month and day; onCreate builds the
 * Calendar and binds the views, and the Calendar must exist before initViews because
 * updateDayWheel and updateTitle read it. Each wheel change writes its field, resets the Calendar,
 * rebuilds the day wheel when year or month moved, and refreshes the title with the weekday.
 */
package com.bramedor.timealarm.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.view.NumericWheelAdapter;
import com.bramedor.yy.view.OnWheelChangedListener;
import com.bramedor.yy.view.WheelView;

import java.util.Calendar;

public class DatePickerDialog extends Dialog implements OnClickListener, OnWheelChangedListener {

	private Calendar calendar;
	private DateSelectListener listener;
	private int year;
	private int month;
	private int day;
	private TextView titleText;
	private WheelView dayWheel;

	public DatePickerDialog(Context context, int year, int month, int day, DateSelectListener listener) {
		super(context, R.style.myDialogTheme);
		this.year = year;
		this.month = month;
		this.day = day;
		this.listener = listener;
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.date_picker_title);
		Button okBtn = (Button) findViewById(R.id.alarm_date_ok);
		Button cancelBtn = (Button) findViewById(R.id.alarm_date_cancel);
		WheelView yearWheel = (WheelView) findViewById(R.id.alarm_date_year_wv);
		WheelView monthWheel = (WheelView) findViewById(R.id.alarm_date_month_wv);
		dayWheel = (WheelView) findViewById(R.id.alarm_date_day_wv);
		yearWheel.setAdapter(new NumericWheelAdapter(1900, 2100, "%02d", 100));
		// The year wheel starts at 1900, so the item index is the year minus 1900; 1990 selects
		// item 90.
		yearWheel.setCurrentItem(year - 1900);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(month - 1);
		updateDayWheel();
		updateTitle();
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		dayWheel.addChangingListener(this);
	}
	
	private void updateDayWheel() {
		NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, getMaxDayOfMonth(), "%02d");
		dayWheel.setAdapter(dayAdapter);
		dayWheel.setCyclic(true);
		// Runs after getMaxDayOfMonth clamps day, so a day of 31 in a 30-day month selects item
		// 29, day 30.
		dayWheel.setCurrentItem(day - 1);
	}
	
	private void updateTitle() {
		// WEEK_DAY_LABELS is indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7
		// (Saturday).
		String title = year + "年" + month + "月" + day + "日" + " · " + TimeAlarm.WEEK_DAY_LABELS[calendar.get(Calendar.DAY_OF_WEEK)];
		titleText.setText(title);
	}
	
	/**
	 * Besides returning the month length, clamps day to it and moves the calendar onto that day.
	 * Setting DATE to 1 before getActualMaximum keeps an overlong day, such as 31 after switching
	 * to a 30-day month, from rolling the calendar into the next month.
	 */
	private int getMaxDayOfMonth() {
		calendar.set(Calendar.DATE, 1);
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day = Math.min(day, max);
		calendar.set(Calendar.DATE, day);
		return max;
	}
	
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
			case R.id.alarm_date_year_wv:
				// newValue is an item index; the wheels start at 1900, 1 and 1, so these offsets
				// turn it back into a value.
				year = newValue + 1900;
				break;
			case R.id.alarm_date_month_wv:
				month = newValue + 1;
				break;
			case R.id.alarm_date_day_wv:
				day = newValue + 1;
				break;
		}
		// Calendar months are 0-based, hence month - 1.
		calendar.set(year, month - 1, day);
		// A day change cannot alter the month length, so only year or month changes rebuild and
		// re-clamp the day wheel.
		if (wheel.getId() != R.id.alarm_date_day_wv) {
			updateDayWheel();
		}
		updateTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alarm_date_ok:
				if (listener != null) {
					// The weekday passed on is Calendar.DAY_OF_WEEK, where 1 is Sunday.
					listener.onDateSet(year, month, day, calendar.get(Calendar.DAY_OF_WEEK));
				}
				dismiss();
				break;
			case R.id.alarm_date_cancel:
				dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timealarm_date_dialog);
		setTitle(null);
		calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		initViews();
	}
	
}
