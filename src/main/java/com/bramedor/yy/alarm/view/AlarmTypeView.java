package com.bramedor.yy.alarm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;
import com.bramedor.timealarm.alarm.TimeAlarmViewActivity;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.stats.LogUploader;

/**
 * Binds one alarm row (type 2 weather or 3 hot series) to its view. Behaviour depends on pageName,
 * which is matched against the host activity's simple class name.
 */
public class AlarmTypeView implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private static final String TAG = AlarmTypeView.class.getSimpleName();
	
	private static final int WEATHER_ALARM_REPORT = 2;
	private static final int HOT_SERIES_ALARM_REPORT = 3;
	
	private Context context;
	private int alarmType;
	private TimeAlarm alarmSetting;
	private View view;
	private RelativeLayout itemLayout;
	private TextView titleView;	
	private TextView timeView;
	private TextView statusView;
	private CheckBox checkBox;
	private AlarmStateListener listener;
	private String pageName;
	
	public AlarmTypeView( Context context, int alarmType, View view, String pageName, AlarmStateListener listener) {
		this.context = context;
		this.alarmType = alarmType;
		this.view = view;
		
		this.pageName = pageName;
		this.listener  = listener;
		
		// If no alarm of this type exists, enableNotify is called and the lookup is repeated.
		// alarmSetting can still be null afterwards, so later code checks for null.
		this.alarmSetting = AlarmHelper.findAlarm(context, alarmType);
		
		if( alarmSetting == null){
			AlarmHelper.enableNotify(context);
			this.alarmSetting = AlarmHelper.findAlarm(context, alarmType);
		}
		
		
		findViews(view);
		
		bindState(alarmType, pageName, alarmSetting);
	}

	private void bindState(int alarmType, String pageName,
			TimeAlarm alarmSetting) {
		// pageName must not be null. If it matches neither page, the status and checkbox setup is
		// skipped, but the title and time are still bound.
		if( pageName.equals(TimeAlarmViewActivity.class.getSimpleName())){
			statusView.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);	
			
			itemLayout.setOnClickListener(this);
			
			// Types other than 2 and 3 keep the layout's own background.
			switch( alarmType){
			case HOT_SERIES_ALARM_REPORT:
				itemLayout.setBackgroundResource(R.drawable.alarm_hot_series_bg_style);
				break;
			case WEATHER_ALARM_REPORT:
				itemLayout.setBackgroundResource(R.drawable.alarm_weather_bg_style);
				break;				
			}
			
			if( alarmSetting != null && alarmSetting.enabled ){				
				statusView.setText("\u5f00\u542f\u4e2d");
			}else{				
				statusView.setText("\u5df2\u5173\u95ed");
			}
		}else if( pageName.equals(TimeAlarmEditActivity.class.getSimpleName())){
			statusView.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			
			// The listener is attached after setChecked, so a state change here does not trigger
			// onCheckedChanged. The host listener is told the current state on every bind,
			// including the first one from the constructor, and is handed an enabled alarm.
			checkBox.setOnCheckedChangeListener(null);
			itemLayout.setBackgroundResource( R.drawable.alarm_edit_title_bg );
			
			if( alarmSetting != null && alarmSetting.enabled ){				
				checkBox.setChecked(true);
				
				if( listener != null){
					listener.onAlarmChanged(alarmSetting);
					listener.onEnabled();
				}
			}else{				
				checkBox.setChecked(false);			
				if( listener != null){
					listener.onDisabled();
				}				
			}
			checkBox.setOnCheckedChangeListener(this);
		}
		
		// The title icon follows the enabled flag. An unknown type leaves the title untouched.
		switch( alarmType){
		case HOT_SERIES_ALARM_REPORT:			
			titleView.setText("\u6bcf\u65e5\u70ed\u64ad\u5267\u63d0\u9192");
			if( alarmSetting != null && alarmSetting.enabled ){				
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_hot_series_enable_icon, 0, 0, 0);
			}else{				
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_hot_series_disable_icon, 0, 0, 0);
			}
			break;
		case WEATHER_ALARM_REPORT:			
			titleView.setText("\u6bcf\u65e5\u5929\u6c14\u64ad\u62a5");
			if( alarmSetting != null && alarmSetting.enabled ){				
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_weather_enable_icon, 0, 0, 0);
			}else{				
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_weather_disable_icon, 0, 0, 0);
			}
			break;
		}
		if( alarmSetting != null ){
			refreshTime(alarmSetting.hour, alarmSetting.minutes);
		}	
	}

	
	private void findViews(View view) {
		itemLayout = (RelativeLayout)view;
		titleView = (TextView) view.findViewById(R.id.alarm_type_title);
		
		timeView = (TextView) view.findViewById(R.id.alarm_type_time);
		
		statusView = (TextView) view.findViewById(R.id.alarm_type_status);
		
		checkBox = (CheckBox) view.findViewById(R.id.alarm_type_checkbox);
	}
	
	
	
	/**
	 * Stats code for this type: 2 (weather) reports 1 and 3 (hot series) reports 2. Any other type
	 * also reports 1.
	 */
	public int getReportType(){
		int type = 1;
		switch( alarmType ){
		case WEATHER_ALARM_REPORT:
			type = 1;
			break;
		case HOT_SERIES_ALARM_REPORT:
			type = 2;
			break;			
		}
		return type;
	}
	
	/**
	 * Shows the given time, so the header follows the editor's time picker.
	 */
	public void refreshTime(int hour, int minutes){
		AlarmHelper.setTimeText(hour, minutes, timeView);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.alarm_type_checkbox) {			
			// For an existing alarm only the in-memory flag changes here. Otherwise updateAlarm
			// stores the state and the alarm is reloaded.
			if( alarmSetting != null ){
				alarmSetting.enabled = isChecked;
			}else{			
				AlarmHelper.updateAlarm(context, alarmType, isChecked);							
				this.alarmSetting = AlarmHelper.findAlarm(context, alarmType);
			}				
			
			if( listener != null){
				listener.onAlarmChanged(alarmSetting);
			}
			
			if( isChecked ){	
				LogUploader.recordClick(context,
						"TimeAlarmSettingBarView", "alarm_type_checkbox",
						getReportType(), String.valueOf(isChecked));
				
				if( listener != null){
					listener.onEnabled();
				}
			}else{	
				LogUploader.recordClick(context,
						"TimeAlarmSettingBarView", "alarm_type_checkbox",
						getReportType(), String.valueOf(isChecked));
				
				if( listener != null){
					listener.onDisabled();
				}
			}
			
			// Rebind so the title icon and listener callbacks match the new checked state.
			bindState( alarmType,  pageName,
					alarmSetting);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		LogUploader.recordClick(context,
				"TimeAlarmSettingBarView",
				"alarm_setting_view",
				getReportType(), null);
		
		TimeAlarm alarm = alarmSetting;
		Intent i = new Intent(context
				.getApplicationContext(),
				TimeAlarmEditActivity.class);
		
		
		// If no alarm exists yet, one is created first so the edit page always receives alarm
		// extras.
		if( alarm == null ){
			AlarmHelper.addAlarm(context, alarmType);
			alarm = AlarmHelper.findAlarm(context, alarmType);
		}
		
		// context must be an Activity; the result comes back with request code 100.
		AlarmScheduler.putAlarmExtras(i,
				alarm);
		
		((Activity)context).startActivityForResult(i, 100);
	}

}
