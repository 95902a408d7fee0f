/*
 * Dialog listing six repeat options for an alarm; a check icon marks the alarm's current
 * repeatType, and tapping a row writes the matching code straight into the passed TimeAlarm. The
 * codes are: once 0, every day 1, weekly 2, monthly 3, yearly 4, weekdays 6; code 5 shows no icon.
 * After any row tap the dialog dismisses and then notifies the listener, which gets no argument
 * and must read the result from the same alarm object.
 */
package com.bramedor.timealarm.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;

public class FrequencePickerDialog extends Dialog implements OnClickListener {

	private FrequenceSelectListener listener;
	private TimeAlarm alarm;
	private ImageView onceIcon;
	private ImageView weekdaysIcon;
	private ImageView everydayIcon;
	private ImageView everyweekIcon;
	private ImageView everymonthIcon;
	private ImageView everyyearIcon;
	
	public FrequencePickerDialog(Context context, TimeAlarm alarm, FrequenceSelectListener listener) {
		super(context, R.style.myDialogTheme);
		this.alarm = alarm;
		this.listener = listener;
	}
	
	private void initViews() {
		onceIcon = (ImageView) findViewById(R.id.frequence_once_iv);
		weekdaysIcon = (ImageView) findViewById(R.id.frequence_weekdays_iv);
		everydayIcon = (ImageView) findViewById(R.id.frequence_everyday_iv);
		everyweekIcon = (ImageView) findViewById(R.id.frequence_everyweek_iv);
		everymonthIcon = (ImageView) findViewById(R.id.frequence_everymonth_iv);
		everyyearIcon = (ImageView) findViewById(R.id.frequence_everyyear_iv);
		updateIcons();
		TextView everyweekTv = (TextView) findViewById(R.id.frequence_everyweek_tv);
		TextView everymonthTv = (TextView) findViewById(R.id.frequence_everymonth_tv);
		TextView everyyearTv = (TextView) findViewById(R.id.frequence_everyyear_tv);
		// Weekly, monthly and yearly labels show the alarm's own weekday, day and month;
		// WEEK_DAY_LABELS is indexed directly by daysOfWeek.
		everyweekTv.setText("每周(每" + TimeAlarm.WEEK_DAY_LABELS[alarm.daysOfWeek] + ")");
		everymonthTv.setText("每月(每月" + alarm.day + ")");
		everyyearTv.setText("每年(每年" + alarm.month + "月" + alarm.day + ")");
		findViewById(R.id.frequence_once_rl).setOnClickListener(this);
		findViewById(R.id.frequence_weekdays_rl).setOnClickListener(this);
		findViewById(R.id.frequence_everyday_rl).setOnClickListener(this);
		findViewById(R.id.frequence_everyweek_rl).setOnClickListener(this);
		findViewById(R.id.frequence_everymonth_rl).setOnClickListener(this);
		findViewById(R.id.frequence_everyyear_rl).setOnClickListener(this);
	}

	/**
	 * Hides all six check icons, then shows only the given one; null leaves none visible.
	 */
	private void showOnlyIcon(ImageView icon) {
		onceIcon.setVisibility(View.INVISIBLE);
		weekdaysIcon.setVisibility(View.INVISIBLE);
		everydayIcon.setVisibility(View.INVISIBLE);
		everyweekIcon.setVisibility(View.INVISIBLE);
		everymonthIcon.setVisibility(View.INVISIBLE);
		everyyearIcon.setVisibility(View.INVISIBLE);
		if (icon != null) {
			icon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A repeatType outside these cases leaves every icon as the layout defines it.
	 */
	private void updateIcons() {
		switch (alarm.repeatType) {
			case 0:
				showOnlyIcon(onceIcon);
				break;
			case 1:
				showOnlyIcon(everydayIcon);
				break;
			case 6:
				showOnlyIcon(weekdaysIcon);
				break;
			case 2:
				showOnlyIcon(everyweekIcon);
				break;
			case 3:
				showOnlyIcon(everymonthIcon);
				break;
			case 4:
				showOnlyIcon(everyyearIcon);
				break;
			case 5:
				showOnlyIcon(null);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frequence_once_rl:
			showOnlyIcon(onceIcon);
			alarm.repeatType = 0;
			break;
	
		case R.id.frequence_weekdays_rl:
			showOnlyIcon(weekdaysIcon);
			alarm.repeatType = 6;
			break;
	
		case R.id.frequence_everyday_rl:
			showOnlyIcon(everydayIcon);
			alarm.repeatType = 1;
			break;
	
		case R.id.frequence_everyweek_rl:
			showOnlyIcon(everyweekIcon);
			alarm.repeatType = 2;
			break;
	
		case R.id.frequence_everymonth_rl:
			showOnlyIcon(everymonthIcon);
			alarm.repeatType = 3;
			break;
	
		case R.id.frequence_everyyear_rl:
			showOnlyIcon(everyyearIcon);
			alarm.repeatType = 4;
			break;
		}
		// Dismissal comes first; by the time the listener runs, the new repeatType is already
		// stored in the alarm.
		dismiss();
		if (listener != null) {
			listener.onFrequenceSelected();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timealarm_frequence_dialog);
		setTitle(null);
		initViews();
	}

}
