/*
 * Dialog with two cyclic wheels for hour (0 to 23) and minute (0 to 59), started at the
 * constructor values. Each wheel change updates its field and redraws a zero-padded title; OK
 * passes the current hour and minute to the listener and dismisses, while cancel only dismisses.
 * Views are bound in onCreate, so the wheels and title exist only once the dialog has been
 * created.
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

public class TimePickerDialog extends Dialog implements OnClickListener, OnWheelChangedListener {

	private TimeSelectListener listener;
	private int hour;
	private int minute;
	private TextView titleText;
	String timeFormat = "%02d";
	
	public TimePickerDialog(Context context, int hour, int minute, TimeSelectListener listener) {
		super(context, R.style.myDialogTheme);
		this.hour = hour;
		this.minute = minute;
		this.listener = listener;
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.date_picker_title);
		Button okBtn = (Button) findViewById(R.id.alarm_date_ok);
		Button cancelBtn = (Button) findViewById(R.id.alarm_date_cancel);
		WheelView hourWheel = (WheelView) findViewById(R.id.alarm_date_hour_wv);
		WheelView minutesWheel = (WheelView) findViewById(R.id.alarm_date_minutes_wv);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, timeFormat));
		hourWheel.setCyclic(true);
		// Both ranges start at 0, so the item index equals the value; hour 7 selects item 7.
		hourWheel.setCurrentItem(hour);
		minutesWheel.setAdapter(new NumericWheelAdapter(0, 59, timeFormat));
		minutesWheel.setCyclic(true);
		minutesWheel.setCurrentItem(minute);
		updateTitle();
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		hourWheel.addChangingListener(this);
		minutesWheel.addChangingListener(this);
	}
	
	private void updateTitle() {
		// Hour 9 and minute 5 give 09:05.
		String title = String.format(timeFormat, hour) + ":" + String.format(timeFormat, minute);
		titleText.setText(title);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alarm_date_ok:
				if (listener != null) {
					listener.onTimeSet(hour, minute);
				}
				dismiss();
				break;
			case R.id.alarm_date_cancel:
				dismiss();
				break;
		}
	}

	@Override
	public void onWheelChanged(WheelView wheelView, int oldValue, int newValue) {
		switch (wheelView.getId()) {
			case R.id.alarm_date_hour_wv:
				// newValue is the item index, which for a 0-based range is the value itself.
				hour = newValue;
				break;
			case R.id.alarm_date_minutes_wv:
				minute = newValue;
				break;
		}
		updateTitle();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timealarm_time_dialog);
		setTitle(null);
		initViews();
	}

}
