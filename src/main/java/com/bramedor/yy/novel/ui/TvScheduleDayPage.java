/*
 * Shows a channel's TV schedule as three day tabs, each row with an alarm toggle. On construction,
 * the page reads the channel, link, weekday and the three program lists from the session response.
 * bind then picks the initial tab and labels the tab headers. fillList builds a one-time alarm for
 * each program, with a day offset of 0, 1 or 2 for the yesterday, today and tomorrow lists, and
 * marks rows whose alarm key matches a stored alarm. shownList records the visible tab, so
 * onAlarmChanged can redraw that same tab or flip a single icon. The pickup hint follows the same
 * skipRefresh handshake with hidePickupHint as the program list page.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmChangeListener;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.view.AccessClickListenerImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvScheduleDayPage extends BaseItem implements View.OnClickListener, AlarmChangeListener{

	/**
	 * Layout resource this page inflates; the constructor assigns it to type.
	 */
	public static int layoutRes = R.layout.vr_tv_layout;
	public String url = null;
	private int dayOfWeek = 0;
	private String channel = null;
	private boolean skipRefresh = true;
	private LinearLayout listLayout;
	public TvScheduleDayPage(Context context, Map map) {
		super(context, map);
		type = layoutRes;

		map = new HashMap();
		channel = (String) SessionState.getInstance().response.getRequestMap().get("req_channel");
		// The url is taken from the first link's "url" entry, only when links exist and that entry
		// is non-null; otherwise it stays null.
		if(null!= SessionState.getInstance().response.getLinks() && SessionState.getInstance().response.getLinks().size() > 0){
			if(null != ((HashMap) SessionState.getInstance().response.getLinks().get(0)).get("url")){
				url = ((HashMap) SessionState.getInstance().response.getLinks().get(0)).get("url").toString();
			}
		}

		Date date = Calendar.getInstance().getTime();
		Date serverDate = SessionState.getInstance().response.getTimestamp();
		// Date.getDay gives 0 for Sunday through 6 for Saturday, which matches the indexes of
		// weekdayName; the server timestamp wins over the device clock.
		if(null != serverDate)
			dayOfWeek = serverDate.getDay();
		else
			dayOfWeek =  date.getDay();
		AlarmActionDispatcher.register(this, "alarm_action_delete", 
				"alarm_action_delete_all", "alarm_action_edit", 
				"alarm_action_add");
	}
	
	/**
	 * Takes 0 for 周日 through 6 for 周六; any other value throws ArrayIndexOutOfBoundsException.
	 */
	private String weekdayName(int dayOfWeek){
		String[] name = {"周日","周一", "周二", "周三", "周四", "周五", "周六"};
		return name[dayOfWeek];
	}
	
	/**
	 * These three lists are captured at construction; tabs with a null or empty list are never
	 * switched to.
	 */
	public ArrayList yesterdayList = SessionState.getInstance().response.getHints();
	public ArrayList todayList = SessionState.getInstance().response.getSecondList();
	public ArrayList tomorrowList = SessionState.getInstance().response.getThirdList();
	
	private void showYesterday(LinearLayout list, ArrayList jsList) {
		// shownList records the visible tab so onAlarmChanged can redraw the same one.
		shownList = MAIN_TV_YESTERDAY_LIST;
		list.removeAllViewsInLayout();
		View yesterdayImg = view.findViewById(R.id.vr_tv_yesterday_img);
		View todayImg = view.findViewById(R.id.vr_tv_today_img);
		View tomorrowImg = view.findViewById(R.id.vr_tv_tomorrow_img);
		yesterdayImg.setVisibility(View.VISIBLE);
		todayImg.setVisibility(View.INVISIBLE);
		tomorrowImg.setVisibility(View.INVISIBLE);
		fillList(list,jsList,0);
	}
	
	private void showToday(LinearLayout list, ArrayList jsList) {
		shownList = MAIN_TV_TODAY_LIST;
		list.removeAllViewsInLayout();
		View yesterdayImg = view.findViewById(R.id.vr_tv_yesterday_img);
		View todayImg = view.findViewById(R.id.vr_tv_today_img);
		View tomorrowImg = view.findViewById(R.id.vr_tv_tomorrow_img);
		yesterdayImg.setVisibility(View.INVISIBLE);
		todayImg.setVisibility(View.VISIBLE);
		tomorrowImg.setVisibility(View.INVISIBLE);
		fillList(list,jsList,1);
	}
	private void showTomorrow(LinearLayout list, ArrayList jsList) {
		shownList = MAIN_TV_TOMORROW_LIST;
		list.removeAllViewsInLayout();
		View yesterdayImg = view.findViewById(R.id.vr_tv_yesterday_img);
		View todayImg = view.findViewById(R.id.vr_tv_today_img);
		View tomorrowImg = view.findViewById(R.id.vr_tv_tomorrow_img);
		yesterdayImg.setVisibility(View.INVISIBLE);
		todayImg.setVisibility(View.INVISIBLE);
		tomorrowImg.setVisibility(View.VISIBLE);
		fillList(list,jsList,2);
	}
	/**
	 * Adds one content row per program, with a separator line between rows but not after the last.
	 * day is the number of days added to the current date when building each row's alarm.
	 */
	private void fillList(LinearLayout list, ArrayList jsList, int day) {
		Pair pair = loadAlarms();
		List<String> tableKeys = (List<String>) pair.first;
		List<Integer> ids = (List<Integer>) pair.second;
		if (jsList != null && list != null && jsList.size() > 0) {
			for (int i = 0; i < jsList.size(); i++) {
				View yesterdayView = LayoutInflater.from(context).inflate(
						R.layout.vr_tv_list_content_layout, null);
				View view = LayoutInflater.from(context).inflate(
						R.layout.vr_tv_line_layout, null);
				// An 18dp horizontal padding is converted to pixels for the current screen
				// density.
				int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
				view.setPadding(padding, 0, padding, 0);
				TextView time = (TextView) yesterdayView
						.findViewById(R.id.vr_tv_time_text);
				TextView content = (TextView) yesterdayView
						.findViewById(R.id.vr_tv_content_text);
				if (((HashMap) jsList.get(i)).get("time") != null && time != null)
					time.setText(((HashMap) jsList.get(i)).get("time").toString());

				if (((HashMap) jsList.get(i)).get("content") != null && content != null)
					content.setText(((HashMap) jsList.get(i)).get("content").toString());
				AccessClickListenerImageView imageView = (AccessClickListenerImageView)yesterdayView.findViewById(R.id.vr_tv_content_image);
				String contentTime = ((HashMap) jsList.get(i)).get("time").toString();
				int hour=0, minute=0;
				// A time like "19:30" gives hour 19 and minute 30. Without a colon, both stay 0.
				// If only the minute fails to parse, as in "19:3x", the hour keeps 19 and the
				// minute stays 0.
				if(contentTime.contains(":")){
					try {
						hour = Integer.parseInt(contentTime.split(":")[0]);
						minute = Integer.parseInt(contentTime.split(":")[1]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				TimeAlarm newAlarm = new TimeAlarm();
				newAlarm.enabled = true;
				// The date starts from the device clock, takes the program's hour and minute, and
				// is then shifted by day. Shifting from the last day of a month rolls into the
				// next month, and the month is stored 1-based.
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(System.currentTimeMillis());
				date.set(Calendar.HOUR_OF_DAY, hour);
				date.set(Calendar.MINUTE, minute);
				date.add(Calendar.DATE, day);
				newAlarm.hour = date.get(Calendar.HOUR_OF_DAY);
				newAlarm.minutes = date.get(Calendar.MINUTE);
				newAlarm.day = date.get(Calendar.DATE);
				newAlarm.month = date.get(Calendar.MONTH)+1;
				newAlarm.year = date.get(Calendar.YEAR);
				newAlarm.repeatType = 0;
				if (((HashMap) jsList.get(i)).get("content") != null){
					newAlarm.message = ((HashMap) jsList.get(i)).get("content").toString() + "已经开始播出";
					if(!StringUtils.isBlank(channel)){
						newAlarm.message = channel + " : " +newAlarm.message;
					}
				}else{
					newAlarm.message = "电视节目已经开始播出";
				}
				newAlarm.vibrate = true;
				// Type 1 is what onAlarmChanged filters on, so only alarms built here update icons
				// on single add or delete events.
				newAlarm.type = 1;
				Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
						context, RingtoneManager.TYPE_RINGTONE);
				// When the device has no default ringtone, the alert title and uri are left unset.
				if (defaultRingtoneUri != null) {
					newAlarm.alertTitle = "系统默认提示声音";
					newAlarm.alertUri = defaultRingtoneUri;
				}

				AlarmToggleListener toggleLsn = new AlarmToggleListener(this, 
						(((HashMap) jsList.get(i)).get("content") != null ? ((HashMap) jsList.get(i)).get("content").toString() : "电视节目") + "开播的提醒");
				toggleLsn.setAlarm(newAlarm);
				imageView.setOnClickListener(toggleLsn);
				// The alarm key is used both as the icon tag for later lookup and to match stored
				// alarms.
				String key = newAlarm.getKey();
				imageView.setTag(key);
				int index = tableKeys.indexOf(key);
					if (index >= 0) {
						// an alarm is already set for this program
						imageView.setImageResource(R.drawable.vr_tv_tip_icon_pressed);
						toggleLsn.setState(true, ids.get(index));
					}
				list.addView(yesterdayView);
				if(i<jsList.size()-1)
					list.addView(view);
			}
		}
	}
	/**
	 * Returns parallel lists of stored one-time alarm keys and their ids; the same position in
	 * both refers to the same alarm.
	 */
	private Pair loadAlarms() {
		List<TimeAlarm> alarms = AlarmScheduler
				.loadOneTimeAlarms(context);
		List<String> tableKeys = new ArrayList<String>();
		List<Integer> ids = new ArrayList<Integer>();
		for (TimeAlarm alarm : alarms) {
			tableKeys.add(alarm.getKey());
			ids.add(alarm.id);
		}
		return new Pair(tableKeys, ids);
	}
	private void showPickupHint(){
		view.findViewById(R.id.vr_tv_date).setVisibility(View.GONE);
		view.findViewById(R.id.vr_tv_list).setVisibility(View.GONE);
		view.findViewById(R.id.vr_tv_pickup_layout).setVisibility(View.VISIBLE);
		TextView hintText = (TextView)view.findViewById(R.id.vr_tv_pickup_layout).findViewById(R.id.tv_program_hint);
		// Reads "<channel>的节目表", or just "节目表" when channel is null.
		hintText.setText(((channel==null)?"":channel+"的")+"节目表");
	}
	final void hidePickupHint(){
		view.findViewById(R.id.vr_tv_date).setVisibility(View.VISIBLE);
		view.findViewById(R.id.vr_tv_list).setVisibility(View.VISIBLE);
		view.findViewById(R.id.vr_tv_pickup_layout).setVisibility(View.GONE);
		// Makes the next onEnter skip the hint once, so returning after dismissing it does not
		// bring it back.
		skipRefresh = false;
	}
	private int shownList;
	private static final int MAIN_TV_YESTERDAY_LIST = 0x00;
	private static final int MAIN_TV_TODAY_LIST = 0x01;
	private static final int MAIN_TV_TOMORROW_LIST = 0x02;
	/**
	 * Any value other than the three tab constants does nothing.
	 */
	private void switchDay(int day){
		switch(day){
		case MAIN_TV_YESTERDAY_LIST:
			showYesterday(listLayout,yesterdayList);
			break;
		case MAIN_TV_TODAY_LIST:
			showToday(listLayout,todayList);
			break;
		case MAIN_TV_TOMORROW_LIST:
			showTomorrow(listLayout,tomorrowList);
			break;
		}
	}
	@Override
	public void onAlarmChanged(String action, TimeAlarm alarm) {
		if(listLayout != null){
			// Delete-all and edits may affect any row, so the visible tab is rebuilt; single adds
			// and deletes only swap the matching icon and listener state.
			if("alarm_action_delete_all".equals(action)){
				switchDay(shownList);
			}else if(alarm.type == 1){
				if("alarm_action_edit".equals(action)){
					switchDay(shownList);
				}else if("alarm_action_add".equals(action)){
					// findViewWithTag returns null when the alarm belongs to a program not on the
					// shown tab, and the event is then ignored.
					View row = listLayout.findViewWithTag(alarm.getKey());
					if(row!=null){
						AccessClickListenerImageView img = (AccessClickListenerImageView)row;
						img.setImageResource(R.drawable.vr_tv_tip_icon_pressed);
						((AlarmToggleListener)img.getClickListener()).setState(true, alarm.id);
					}
				}else if("alarm_action_delete".equals(action)){
					View row = listLayout.findViewWithTag(alarm.getKey());
					if(row!=null){
						AccessClickListenerImageView img = (AccessClickListenerImageView)row;
						img.setImageResource(R.drawable.vr_tv_tip_icon);
						((AlarmToggleListener)img.getClickListener()).setState(false, alarm.id);
					}
				}
			}
		}
		
	}
	
	@Override
	public void onEnter(){
		// The first entry, and any entry not preceded by hidePickupHint, covers the schedule with
		// the pickup hint and marks the page checked.
		if(skipRefresh){
			RelativeLayout pickupLayout = (RelativeLayout) view.findViewById(R.id.vr_tv_pickup_layout);
			pickupLayout.setVisibility(View.VISIBLE);
			showPickupHint();
			checked = true;
			pickupLayout.setOnClickListener(new ScheduleHideListener(this));
		}
		skipRefresh = true;
	}
	@Override
	public void onExit(){
		// Unregistering stops further alarm broadcasts from redrawing this page after it has
		// exited.
		AlarmActionDispatcher.unregister(this);
		super.onExit();
		
	}
	@Override
	public void bind() {
		
		// The attrs map supplies date strings for the three tabs plus "from". Because of the
		// casts, each of these four values must be a String.
		HashMap dayOfNum = SessionState.getInstance().response.getAttrs();
		
		String todayNum = null;
		String tomorrowNum = null;
		String tomorrowTomNum = null;
		String fromDate = null;
		
		if(dayOfNum != null) {
			todayNum = ((String)dayOfNum.get("today")).toString();
			tomorrowNum = ((String)dayOfNum.get("tomorrow")).toString();
			tomorrowTomNum = ((String)dayOfNum.get("afterTom")).toString();
			fromDate = ((String)dayOfNum.get("from")).toString();
		
		}
		listLayout = (LinearLayout)view.findViewById(R.id.vr_tv_list);
		// The tab whose date equals "from" is shown first, provided its list is non-empty. If none
		// matches, the yesterday tab is shown when it has entries; otherwise no list is drawn.
		if (listLayout != null && yesterdayList != null && yesterdayList.size() > 0 && fromDate != null && fromDate.equals(todayNum)) {
			switchDay(MAIN_TV_YESTERDAY_LIST);
		}else if(listLayout != null && todayList != null && todayList.size() > 0 && fromDate != null && fromDate.equals(tomorrowNum)){
			switchDay(MAIN_TV_TODAY_LIST);
		}else if(listLayout != null && tomorrowList != null && tomorrowList.size() > 0 && fromDate != null && fromDate.equals(tomorrowTomNum)){
			switchDay(MAIN_TV_TOMORROW_LIST);
		}else if (listLayout != null && yesterdayList != null && yesterdayList.size() > 0) {
			switchDay(MAIN_TV_YESTERDAY_LIST);
		}
		
		LinearLayout yesterdayLinear = (LinearLayout) view.findViewById(R.id.vr_tv_yesterday_linear);
		LinearLayout todayLinear = (LinearLayout) view.findViewById(R.id.vr_tv_today_linear);
		LinearLayout tomorrowLinear = (LinearLayout) view.findViewById(R.id.vr_tv_tomorrow_linear);
		
		TextView yesterdayTextView = (TextView) view.findViewById(R.id.vr_tv_yesterday);
		TextView todayTextView = (TextView) view.findViewById(R.id.vr_tv_today);
		TextView tomorrowTextView = (TextView) view.findViewById(R.id.vr_tv_tomorrow);
		
		TextView yesterdayDate = (TextView) view.findViewById(R.id.vr_tv_yesterday_date);
		TextView todayDate = (TextView) view.findViewById(R.id.vr_tv_today_date);
		TextView tomorrowDate = (TextView) view.findViewById(R.id.vr_tv_tomorrow_date);
		
		if(yesterdayLinear != null){
			yesterdayLinear.setOnClickListener(this);
			yesterdayDate.setText(todayNum);		
		}
		
		if(yesterdayTextView != null) {
			// The first tab is labelled with R.string.today and the date from "today", which
			// matches its day offset of 0 in fillList.
			yesterdayTextView.setText(R.string.today);
		}
		
		if(todayTextView != null) {
			todayLinear.setOnClickListener(this);
			// The later tabs are labelled one and two weekdays ahead. For example, Saturday (6)
			// gives (6+1)%7 = 0 for 周日 and (6+2)%7 = 1 for 周一.
			todayTextView.setText(weekdayName((dayOfWeek + 1) % 7));
			todayDate.setText(tomorrowNum);		
		}
		
		if(tomorrowTextView != null) {
			tomorrowLinear.setOnClickListener(this);
			tomorrowTextView.setText(weekdayName((dayOfWeek + 2) % 7));	
			tomorrowDate.setText(tomorrowTomNum);		
		}
	
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vr_tv_yesterday_linear:
			if(listLayout != null && yesterdayList!=null && yesterdayList.size()>0){
				switchDay(MAIN_TV_YESTERDAY_LIST);
			}
			break;
		case R.id.vr_tv_today_linear:
			if(listLayout != null && todayList!=null && todayList.size()>0){
				switchDay(MAIN_TV_TODAY_LIST);
			}
			break;
		case R.id.vr_tv_tomorrow_linear:
			if(listLayout != null && tomorrowList!=null && tomorrowList.size()>0){
				switchDay(MAIN_TV_TOMORROW_LIST);
			}
			break;
		}		
	}

}
