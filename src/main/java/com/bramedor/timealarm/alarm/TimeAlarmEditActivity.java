/*
 * Edits one TimeAlarm taken from the launching intent. onCreate sets the repeat type of type 2 and
 * 3 alarms from Preferences, hands the alarm to AlarmHelper.editAlarm, binds the views and shows
 * one of two layouts depending on the type. Taps open date, time, frequency, repeat and ringtone
 * dialogs. Each dialog reports back through a listener interface this class implements, which
 * writes into alarm and refreshes the matching label. Saving copies the message text, persists the
 * alarm through AlarmHelper or AlarmScheduler depending on the type, may return it in a RESULT_OK
 * intent, and finishes.
 */
package com.bramedor.timealarm.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.view.AlarmTypeView;
import com.bramedor.yy.novel.ui.TimeAlarmItemView;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;

public class TimeAlarmEditActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, DateSelectListener, TimeSelectListener,
		FrequenceSelectListener, RepeatCallback, RingtoneCallback {
	private static final String TAG = TimeAlarmEditActivity.class
			.getSimpleName();

	private TextView dateView;
	TextView timeView;
	private TextView frequencyView;
	TextView ringtoneView;
	private TextView ringtoneLabel;
	private View contentContainer;
	private View frequencyContainer;
	TextView ringtoneFrequencyView;
	private TextView ringtoneFrequencyLabel;
	private View frequencyDialogView;
	private View focusView;
	private EditText contentEdit;
	Button saveButton;
	Button cancelButton;
	AudioManager audioManager;
	/**
	 * Set from the intent in onCreate before bindViews; every refresh method and callback reads or
	 * writes this same object, and save persists it.
	 */
	TimeAlarm alarm = null;
	/**
	 * Created only for type 2 and 3 alarms, so refreshTime checks it for null.
	 */
	private AlarmTypeView timePicker;
	/**
	 * Echoed back as the "isEdit" extra of the result intent.
	 */
	private boolean isEdit;
	/**
	 * Chooses insert over update when saving a type 0 alarm.
	 */
	private boolean isNewAlarm;
	private Preferences alarmPrefs;

	/**
	 * Requires setContentView to have run and alarm to be set, since every lookup and refresh
	 * depends on both.
	 */
	private void bindViews() {
		View contentView = findViewById(R.id.content_ll);
		focusView = findViewById(R.id.focus_view);
		contentEdit = (EditText) findViewById(R.id.alarm_content);
		dateView = (TextView) findViewById(R.id.alarm_date);
		timeView = (TextView) findViewById(R.id.alarm_time);
		frequencyView = (TextView) findViewById(R.id.alarm_frequence);
		ringtoneView = (TextView) findViewById(R.id.alarm_ringtone);
		ringtoneLabel = (TextView) findViewById(R.id.alarm_ringtonetv);
		contentContainer = findViewById(R.id.alarm_content_view);
		frequencyContainer = findViewById(R.id.alarm_frequence_view);
		ringtoneFrequencyLabel = (TextView) findViewById(R.id.alarm_ringtone_frequence);
		ringtoneFrequencyView = (TextView) findViewById(R.id.alarm_ringtone_frenquencedialog);
		frequencyDialogView = findViewById(R.id.alarm_frequencedialog_view);
		saveButton = (Button) findViewById(R.id.save_alarm_btn);
		cancelButton = (Button) findViewById(R.id.cancel_alarm_btn);
		// Only type 3 alarms show the two add_tv views.
		if (alarm.type == 3) {
			findViewById(R.id.add_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.add_tv1).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.add_tv).setVisibility(View.GONE);
			findViewById(R.id.add_tv1).setVisibility(View.GONE);
		}
		contentEdit.setText(alarm.message);
		refreshDate();
		refreshTime();
		refreshFrequency();
		refreshRepeatLabel();
		refreshRingtone();
		contentEdit.setOnFocusChangeListener(this);
		dateView.setOnClickListener(this);

		timeView.setOnClickListener(this);
		ringtoneFrequencyView.setOnClickListener(this);
		frequencyView.setOnClickListener(this);
		ringtoneView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
		// Type 0 shows the ringtone row; for types 2 and 3, onCreate hides it again after this
		// method returns.
		if (alarm.type == 0) {
			ringtoneView.setVisibility(View.VISIBLE);
			ringtoneLabel.setVisibility(View.VISIBLE);
		}
	}

	private void refreshDate() {
		// The fields are joined as stored, with no zero padding and no month adjustment.
		dateView.setText(alarm.year + "/" + alarm.month + "/" + alarm.day);
	}

	private void refreshTime() {
		// %02d pads single digits: hour 7 and minutes 5 show as 07:05.
		timeView.setText(String.format("%02d", alarm.hour) + ":"
				+ String.format("%02d", alarm.minutes));
		if (timePicker != null) {
			timePicker.refreshTime(alarm.hour, alarm.minutes);
		}
	}

	/**
	 * Maps repeatType 0 to 7 to a label taken from resources, a literal or
	 * TimeAlarm.buildWeekLabel; any other value sets null text. Case 2 indexes WEEK_DAY_LABELS
	 * with daysOfWeek, so that field must then be a valid index.
	 */
	private void refreshFrequency() {
		String frequency = null;
		Resources res = this.getResources();
		switch (alarm.repeatType) {
		case 0:
			frequency = res.getString(R.string.alarm_dialog_frequence_once);
			break;

		case 1:
			frequency = res.getString(R.string.alarm_dialog_frequence_everyday);
			break;

		case 2:
			frequency = "每周(每" + TimeAlarm.WEEK_DAY_LABELS[alarm.daysOfWeek]
					+ ")";
			break;
		case 3:
			frequency = "每月(每月" + alarm.day + ")";
			break;
		case 4:
			frequency = "每年(每年" + alarm.month + "月" + alarm.day + ")";
			break;
		case 5:
			frequency = TimeAlarm.buildWeekLabel(alarm);
			break;
		case 6:
			frequency = res
					.getString(R.string.alarm_dialog_frequence_weekdays);
			break;
		case 7:
			frequency = "周末";
			break;
		default:
			break;
		}
		frequencyView.setText(frequency);
	}

	private void refreshRingtone() {
		ringtoneView.setText(alarm.alertTitle);
	}

	/**
	 * Labels only repeat types 1, 6 and 7 for the repeat row used by type 2 and 3 alarms; any
	 * other value leaves the row with null text.
	 */
	private void refreshRepeatLabel() {
		String repeat = null;
		Resources res = this.getResources();
		Logger.info(TAG, "on refresh alarm :" + alarm.toString());
		Logger.info(TAG, "mAlarm.repeat  : " + alarm.repeatType);

		switch (alarm.repeatType) {
		case 1:
			repeat = res.getString(R.string.alarm_dialog_frequence_everyday);
			break;

		case 6:
			repeat = res.getString(R.string.alarm_dialog_frequence_weekdays);
			break;
		case 7:
			repeat = "周末";
			break;
		default:
			break;
		}
		ringtoneFrequencyView.setText(repeat);
	}

	@Override
	public void onFrequenceSelected() {
		refreshFrequency();
	}

	@Override
	public void onTimeSet(int hour, int minutes) {
		alarm.hour = hour;
		alarm.minutes = minutes;
		refreshTime();
	}

	@Override
	public void onDateSet(int year, int mMonth, int day, int type) {
		alarm.year = year;
		alarm.month = mMonth;
		alarm.day = day;
		alarm.daysOfWeek = type;
		refreshDate();
		refreshFrequency();
	}

	@Override
	public void onRingtoneSelected(String title, Uri uri) {
		this.alarm.alertTitle = title;
		alarm.alertUri = uri;
		refreshRingtone();
	}

	@Override
	public void onRepeatChanged() {
		refreshRepeatLabel();
	}

	@Override
	public void onClick(View view) {
		// Focus moves to focusView first, so a focused content field loses focus and onFocusChange
		// hides the keyboard before any dialog opens.
		focusView.requestFocus();
		final Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params;
		switch (view.getId()) {
		case R.id.alarm_date: {
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					alarm.year, alarm.month, alarm.day, this);
			datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			datePickerDialog.show();
			// Attributes are changed after show() so that the window exists; the width is 92% of
			// the display, e.g. 1080 px becomes 993 px after truncation.
			params = datePickerDialog.getWindow().getAttributes();
			params.width = (int) (display.getWidth() * 0.92);
			datePickerDialog.getWindow().setAttributes(params);
			datePickerDialog.setCanceledOnTouchOutside(true);
			break;
		}
		case R.id.alarm_time: {
			TimePickerDialog timePickerDialog = new TimePickerDialog(this,
					alarm.hour, alarm.minutes, this);
			timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			timePickerDialog.show();
			params = timePickerDialog.getWindow().getAttributes();
			params.width = (int) (display.getWidth() * 0.92);
			timePickerDialog.getWindow().setAttributes(params);
			timePickerDialog.setCanceledOnTouchOutside(true);
			break;
		}
		case R.id.alarm_frequence: {
			FrequencePickerDialog frequencePickerDialog = new FrequencePickerDialog(
					this, alarm, this);
			frequencePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			frequencePickerDialog.show();
			params = frequencePickerDialog.getWindow().getAttributes();
			params.width = (int) (display.getWidth() * 0.92);
			frequencePickerDialog.getWindow().setAttributes(params);
			frequencePickerDialog.setCanceledOnTouchOutside(true);
			break;
		}
		case R.id.alarm_ringtone_frenquencedialog: {
			RepeatDialog repeatDialog = new RepeatDialog(this, alarm, this);
			repeatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			repeatDialog.show();
			params = repeatDialog.getWindow().getAttributes();
			params.width = (int) (display.getWidth() * 0.92);
			repeatDialog.getWindow().setAttributes(params);
			repeatDialog.setCanceledOnTouchOutside(true);
			break;
		}
		case R.id.alarm_ringtone: {

			// For alarm types 2 and 3 the dialog gets ringtone list type 2; for all others it gets
			// type 1.
			final int ringtoneType = alarm.type == 2
					|| alarm.type == 3 ? 2
					: 1;
			RingtoneDialog ringtoneDialog = new RingtoneDialog(this,
					alarm.alertTitle, alarm.alertUri, ringtoneType, this);
			ringtoneDialog.setOnKeyListener(new VolumeKeyListener(this));
			ringtoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ringtoneDialog.show();
			params = ringtoneDialog.getWindow().getAttributes();
			params.width = (int) (display.getWidth() * 0.92);
			// This dialog alone also gets a height, 90% of the display.
			params.height = (int) (display.getHeight() * 0.90);
			ringtoneDialog.getWindow().setAttributes(params);
			ringtoneDialog.setCanceledOnTouchOutside(true);
			break;
		}
		case R.id.save_alarm_btn:

			// set content
			alarm.message = contentEdit.getText().toString();

			// Types 3 and 2 store their repeat type in Preferences, and onCreate reads it as the
			// starting value next time. Type 2 also stores false under "f", so the every-day
			// default in onCreate no longer applies.
			if (alarm.type == 3) {
				alarmPrefs.putInt2("TYPE_SERIES", alarm.repeatType);
			} else if (alarm.type == 2) {
				alarmPrefs.putInt2("TYPE_WEATHER", alarm.repeatType);
				alarmPrefs.putBoolean2("f", false);
			}

			// Non-zero types are saved with AlarmHelper.editAlarm and always return a result. Type
			// 0 goes through AlarmScheduler, and a new type 0 alarm returns no result intent, only
			// the add action.
			if (alarm.type != 0) {
				AlarmHelper.editAlarm(this, alarm);
				Intent intent = new Intent();
				AlarmScheduler.putAlarmExtras(intent, alarm);
				intent.putExtra("isEdit", isEdit);
				TimeAlarmEditActivity.this.setResult(
						TimeAlarmEditActivity.RESULT_OK, intent);

			} else {
				if (isNewAlarm) {
					AlarmScheduler.insertAlarm(this, alarm);
					AlarmActionDispatcher.dispatch(
							"alarm_action_add", alarm);
				} else {
					AlarmScheduler.updateAlarm(this.getApplicationContext(),
							alarm);
					Intent intent = new Intent();
					AlarmScheduler.putAlarmExtras(intent, alarm);
					intent.putExtra("isEdit", isEdit);
					TimeAlarmEditActivity.this.setResult(
							TimeAlarmEditActivity.RESULT_OK, intent);
					AlarmActionDispatcher.dispatch(
							"alarm_action_edit", alarm);
				}
			}
			// Save and cancel both close with the fade-out transition.
			finish();
			overridePendingTransition(0,
					R.anim.alarm_setting_activity_fadeout);
			break;

		case R.id.cancel_alarm_btn:

			finish();
			overridePendingTransition(0,
					R.anim.alarm_setting_activity_fadeout);
			break;
		default:
			break;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.TOP);
		getWindow().setWindowAnimations(
				R.anim.alarm_setting_activity_fadeout);
		setContentView(R.layout.timealarm_edit_layout);
		alarmPrefs = new Preferences(this);
		// Stored repeat types default to 6 for TYPE_WEATHER and 1 for TYPE_SERIES.
		final int typeWeatherRepeatType = alarmPrefs. getInt(
				"TYPE_WEATHER", 6);
		final int typeSeriesRepeatType = alarmPrefs. getInt(
				"TYPE_SERIES", 1);
		// Process intent.
		Intent intent = getIntent();
		// First weather alarm of a returning user repeats every day.
		int defaultRepeatType = alarmPrefs.
				getBoolean("f",true)
				&& !alarmPrefs.getBoolean("new_user", true) ? 1
				: typeWeatherRepeatType;
		// The rest of onCreate reads alarm.type directly, so the intent must carry an alarm that
		// AlarmScheduler can read.
		this.alarm = AlarmScheduler.alarmFromIntent(intent);
		if (alarm.type == 2) {
			// For type 2, the computed default replaces the intent's repeat type and is written
			// back, so the returning-user value 1 becomes the stored weather default on first use.
			alarm.repeatType = defaultRepeatType;
			alarmPrefs.putInt2("TYPE_WEATHER",
					defaultRepeatType);
		}
		if (alarm.type == 3) {
			// Type 3 likewise takes its repeat type from TYPE_SERIES and writes the same value
			// back.
			alarm.repeatType = typeSeriesRepeatType;
			alarmPrefs.putInt2("TYPE_SERIES", typeSeriesRepeatType);
		}
		AlarmHelper.editAlarm(this, alarm);
		isEdit = intent.getBooleanExtra("isEdit", false);
		isNewAlarm = intent
				.getBooleanExtra(TimeAlarmItemView.extraNeedAdd, false);
		Logger.info(TAG, "init alarm :" + alarm.toString());
		bindViews();

		// Types 2 and 3 switch to a compact layout: the content, frequency, ringtone and date rows
		// are hidden, the repeat row and divider are shown, and an AlarmTypeView in the title bar
		// reports changes through TimeAlarmEditListener.
		if (alarm.type == 2
				|| alarm.type == 3) {
			contentContainer.setVisibility(View.GONE);
			frequencyContainer.setVisibility(View.GONE);
			ringtoneView.setVisibility(View.GONE);
			ringtoneLabel.setVisibility(View.GONE);
			frequencyDialogView.setVisibility(View.VISIBLE);
			ringtoneFrequencyLabel.setVisibility(View.VISIBLE);
			ringtoneFrequencyView.setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
			dateView.setVisibility(View.GONE);
			timePicker = new AlarmTypeView(this, alarm.type,
					findViewById(R.id.alarm_title_bar_view), TAG,
					new TimeAlarmEditListener(this));
		} else {

			// Other types show the content, frequency and date rows and hide the title bar view.
			frequencyDialogView.setVisibility(View.GONE);
			contentContainer.setVisibility(View.VISIBLE);
			frequencyContainer.setVisibility(View.VISIBLE);
			dateView.setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_title_bar_view).setVisibility(View.GONE);
		}

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		final Resources res = getResources();

		switch (view.getId()) {
		case R.id.alarm_content:
			if (hasFocus) {
				contentEdit.setTextColor(res.getColorStateList(R.color.black));
			} else {
				contentEdit.setTextColor(res
						.getColorStateList(R.color.alarm_edit_text_blue));
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without saving, and the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
