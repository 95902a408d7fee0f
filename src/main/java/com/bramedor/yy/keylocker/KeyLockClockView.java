/*
 * Shows the current time as four themed digit images, with an optional 上午/下午 label, a yyyy-mm-dd
 * date and a weekday name. Each constructor calls initViews, which inflates the layout, colours
 * the text from the theme and draws the time once. Later redraws come only through handleAction,
 * for the actions that getActions reports: clock tick, time set and timezone change. The Time
 * field holds the clock reading between calls and is replaced when the timezone changes.
 */
package com.bramedor.yy.keylocker;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;

import java.util.TimeZone;

/** 显示时钟和日期的控件. */
public class KeyLockClockView extends LinearLayout implements
		ActionListener {
	
	/**
	 * Static, so each instance's initViews reassigns it and every instance uses whichever theme
	 * was fetched last.
	 */
	static private ThemeResources themeManager;

	// 画时间用的图片.
	private ImageView hourTensView;
	private ImageView hourUnitsView;
	private ImageView minuteTensView;
	private ImageView minuteUnitsView;
	private TextView ampmView;

	// 显示日期文本
	private TextView dateView;
	private TextView weekdayView;

	/**
	 * Indexed by Time.weekDay, which runs from 0 for Sunday to 6 for Saturday.
	 */
	private static final String[] WEEKDAY_NAMES = { "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六", };

	// 监听的广播.
	private String[] watchedActions = { Intent.ACTION_TIME_TICK,
			Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED };

	// 保存时间的实例
	private Time time = new Time();

	private Context context;

	public KeyLockClockView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public KeyLockClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public KeyLockClockView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Must set context before calling updateTime, because updateTime reads the 12/24-hour setting
	 * through it.
	 */
	private void initViews(Context context) {
		this.context = context;
		themeManager = ThemeResources.getInstance(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.key_lock_clock, null);
		hourTensView = (ImageView) contentView.findViewById(R.id.key_lock_hour_tens_iv);
		hourUnitsView = (ImageView) contentView.findViewById(R.id.key_lock_hour_units_iv);
		minuteTensView = (ImageView) contentView.findViewById(R.id.key_lock_minute_tens_iv);
		minuteUnitsView = (ImageView) contentView.findViewById(R.id.key_lock_minute_units_iv);
		ampmView = (TextView) contentView.findViewById(R.id.key_lock_ampm_tv);
		dateView = (TextView) contentView.findViewById(R.id.key_locker_date_tv);
		weekdayView = (TextView) contentView.findViewById(R.id.key_locker_weekday_tv);
		// The AM/PM, date and weekday texts all share the single "key_lock_clock_date" colour.
		ampmView.setTextColor(themeManager.getColor("key_lock_clock_date"));
		dateView.setTextColor(themeManager.getColor("key_lock_clock_date"));
		weekdayView.setTextColor(themeManager.getColor("key_lock_clock_date"));
		addView(contentView);
		updateTime();
	}

	/** 更新时间. */
	private void updateTime() {
		time.setToNow();

		int hour = time.hour;
		int minute = time.minute;
		// Uses 12-hour mode only when the setting is exactly "12"; "24" or an unset (null) value
		// keeps 24-hour display.
		boolean is12HourTime = "12".equals(Settings.System.getString(context
				.getContentResolver(), Settings.System.TIME_12_24));

		if (is12HourTime) {
			ampmView.setVisibility(View.VISIBLE);
			// For example, 15:07 gives 下午 and hour 3, 0:30 gives 上午 and hour 12, and 12:xx stays
			// 12 with 下午.
			if (hour >= 12) {
				ampmView.setText("下午");
				if (hour > 12)
					hour -= 12;
			} else {
				ampmView.setText("上午");
				if (hour == 0)
					hour = 12;
			}
		} else {
			ampmView.setVisibility(View.INVISIBLE);
		}

		// Splits each value into digits, so 9:05 gives images 0, 9, 0, 5; the hour always gets a
		// leading zero image rather than a blank.
		int hourTens = hour / 10;
		int hourUnits = hour % 10;
		int minuteTens = minute / 10;
		int minuteUnits = minute % 10;

		hourTensView.setImageDrawable(themeManager.getDrawable("key_lock_time_"+hourTens));
		hourUnitsView.setImageDrawable(themeManager.getDrawable("key_lock_time_"+hourUnits));
		minuteTensView.setImageDrawable(themeManager.getDrawable("key_lock_time_"+minuteTens));
		minuteUnitsView.setImageDrawable(themeManager.getDrawable("key_lock_time_"+minuteUnits));
		
		// 月、日
		dateView.setText(time.format("%Y-%m-%d"));
		weekdayView.setText(WEEKDAY_NAMES[time.weekDay]);

	}

	@Override
	public void handleAction(Intent intent) {

		// Only a timezone change rebuilds Time, from the "time-zone" extra; an unknown ID makes
		// TimeZone fall back to GMT, and updateTime then sets the new Time to now.
		if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			// 处理时区变更的语句
			String tz = intent.getStringExtra("time-zone");
			time = new Time(TimeZone.getTimeZone(tz).getID());

		}

		// 所有监听的广播都会刷新时间.
		updateTime();
	}

	@Override
	public String[] getActions() {
		return watchedActions;
	}
}
