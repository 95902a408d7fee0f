/*
 * Renders a list of TV program search results, grouped under date headers, each with an alarm
 * toggle icon. bind picks how many rows to show and calls renderPrograms, which matches each row's
 * alarm key against stored one-time alarms to mark the rows already set. The page registers with
 * AlarmActionDispatcher in its constructor and unregisters in onExit. Between those calls,
 * onAlarmChanged either redraws the list or flips a single icon found by its tag. onEnter and
 * hidePickupHint share skipRefresh to decide whether the pickup hint overlay is shown on entry.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.util.Pair;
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
import com.bramedor.yy.view.AccessClickListenerImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvProgramListPage extends BaseItem implements AlarmChangeListener{

	private View moreButtonView;
	private LinearLayout listLayout;
	public TvProgramListPage(Context context, Map map) {
		super(context, map);
		type = R.layout.vr_tv_program_layout;
		AlarmActionDispatcher.register(this, "alarm_action_delete", 
				"alarm_action_edit", "alarm_action_delete_all", "alarm_action_add");
	}
	/**
	 * Read once, when the page is constructed, from the shared session response; each entry is a
	 * map with time, date, channel and content.
	 */
	ArrayList programs = SessionState.getInstance().response.getCandidates();
	private String showName = null;
	String time = null;
	String channel = "";
	private String content = "";
    String date = "";
    private String today = null;
    private int pageIndex = 0;
	/**
	 * Number of leading programs rendered; bind sets it to 5 or to the full count.
	 */
	int itemLimit = 0;
	void updateCount(TextView more){
		// Used only when every program fits, e.g. 3 programs give "总共3条", and the view is made
		// unclickable because there is nothing more to expand.
		more.setText("总共"+programs.size()+"条");
		more.setClickable(false);
	}
	private void loadShowType(){
		HashMap shows = SessionState.getInstance().response.getRequestMap();
		showName = shows.get("req_show").toString();
		// An empty show name falls back to the genre from the same request map.
		if(showName.equals("")) {
			showName = shows.get("req_genre").toString();
		}	
	}
	/**
	 * Returns two parallel lists in which position i of the keys matches position i of the ids, so
	 * a key found by indexOf yields its alarm id.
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
		view.findViewById(R.id.vr_tv_program).setVisibility(View.GONE);
		view.findViewById(R.id.vr_tv_pickup_layout).setVisibility(View.VISIBLE);
		TextView hintText = (TextView)view.findViewById(R.id.vr_tv_pickup_layout).findViewById(R.id.tv_program_hint);
		hintText.setText("电视节目播出时间");
	}
	final void hidePickupHint(){
		view.findViewById(R.id.vr_tv_program).setVisibility(View.VISIBLE);
		view.findViewById(R.id.vr_tv_pickup_layout).setVisibility(View.GONE);
		// Clearing skipRefresh makes the next onEnter skip re-showing the hint once.
		skipRefresh = false;
	}
	/**
	 * Rebuilds the list from scratch so it can be called again after alarm changes; the more
	 * button is re-added last each time.
	 */
	public void renderPrograms(LinearLayout listLayout, View moreButtonView){
		Pair pair = loadAlarms();
		List<String> tableKeys = (List<String>) pair.first;
		List<Integer> ids = (List<Integer>) pair.second;
		listLayout.removeAllViews();
		String temp = "";
		for(int i=0 ;i<itemLimit ;i++){
			HashMap map = ((HashMap) programs.get(i));
			time = map.get("time").toString();
			date = map.get("date").toString();
			channel = map.get("channel").toString();
			content = map.get("content").toString();
			
			View dateLayout = LayoutInflater.from(context).inflate(R.layout.vr_tv_program_date_layout, null);
			TextView dateText = (TextView) dateLayout.findViewById(R.id.vr_tv_program_date_text);
			// A header is inserted only when a row's date differs from the previous row's. For
			// example, dates 03-01, 03-01, 03-02 give header, row, row, header, row.
			if(!date.equals(temp) && dateText !=null && date != null){
				// Before a new header, the divider of the last row added is hidden so no line sits
				// directly above the header.
				if(listLayout.getChildCount()>0){
					View divider = listLayout.getChildAt(listLayout.getChildCount()-1).findViewById(R.id.vr_tv_program_divider);
					if(divider != null)
						divider.setVisibility(View.INVISIBLE);
				}
				
				// today is formatted as MM-dd in bind, so it matches only dates stored in that
				// same form.
				if(date.equals(today)){
					dateText.setText("今天 "+date);
					dateText.setBackgroundResource(R.color.tv_program_date_today_bg);
				}
				else
					dateText.setText(date);
				listLayout.addView(dateLayout);
			}				
			View listLayoutChild = LayoutInflater.from(context).inflate(R.layout.vr_tv_program_list_content_layout, null);
			TextView timeText = (TextView) listLayoutChild.findViewById(R.id.vr_tv_program_time_text);
			TextView channelText = (TextView) listLayoutChild.findViewById(R.id.vr_tv_program_channel_text);
			TextView contentText = (TextView) listLayoutChild.findViewById(R.id.vr_tv_program_text);
			//alarm toggle
	       AccessClickListenerImageView imageView = (AccessClickListenerImageView)listLayoutChild.findViewById(R.id.vr_tv_content_image);
	       if(imageView != null){
				// The listener's alarm key becomes the image tag, which lets onAlarmChanged find
				// this icon later through findViewWithTag.
				AlarmToggleListener2 toggleLsn2 = new AlarmToggleListener2(this, map);
				imageView.setOnClickListener(toggleLsn2);
				String key = toggleLsn2.alarm.getKey();
				imageView.setTag(key);
				int index = tableKeys.indexOf(key);
				// A stored alarm with the same key marks the icon as set and hands its stored id
				// to the listener.
				if(index >=0){
					imageView.setImageResource(R.drawable.vr_tv_tip_icon_pressed);
					toggleLsn2.updateState(true, ids.get(index));
				}
			}
			if(timeText != null && time != null)
			{
				timeText.setText(time);	
			}
			channelText.setText(channel);
			contentText.setText(content);			
			listLayout.addView(listLayoutChild);
			// Remembers this row's date so the next row only gets a header when its date changes.
			temp = date;
		}
		listLayout.addView(moreButtonView);
	}

	@Override
	public void bind() {
		loadShowType();
		listLayout = (LinearLayout)view.findViewById(R.id.vr_tv_program_list);

		// The more button is inflated once here and reused on every render, so renderPrograms must
		// remove it from the list before adding it again; removeAllViews does that.
		moreButtonView = LayoutInflater.from(context).inflate(R.layout.vr_tv_program_button_layout, null);
		TextView moreTextView = (TextView) moreButtonView.findViewById(R.id.program_button_more);
		if(moreTextView != null)
			moreTextView.setOnClickListener(new ProgramMoreListener(this,moreTextView,listLayout,moreButtonView));
		
		// The server timestamp is preferred over the device clock for deciding which date is
		// today.
		Date serverDate = SessionState.getInstance().response.getTimestamp();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        if(null != serverDate)
        	today = sdf.format(serverDate);
        else
        	today = sdf.format(calendar.getTime());
        
		// Above 5 programs, only the first 5 are rendered and the more button keeps its listener;
		// otherwise every program is shown and the button text becomes a count.
		if(programs != null && programs.size()>5) {
			itemLimit =5;
			renderPrograms(listLayout, moreButtonView);
		} else {
			itemLimit = programs.size();
			renderPrograms(listLayout,moreButtonView);
			updateCount(moreTextView);
		}
			
	}

	@Override
	public void onAlarmChanged(String action, TimeAlarm alarm) {
		if(listLayout != null){
			// Delete-all and edits may touch any row, so the whole list is redrawn; single adds
			// and deletes of type-1 alarms only flip the matching icon.
			if("alarm_action_delete_all".equals(action)){
				renderPrograms(listLayout, moreButtonView);
			}else if(alarm.type == 1){
				if("alarm_action_edit".equals(action)){
					renderPrograms(listLayout, moreButtonView);
				}else if("alarm_action_add".equals(action)){
					// The tag lookup finds nothing when the alarm is not for a program shown on
					// this page, and then nothing changes.
					View row = listLayout.findViewWithTag(alarm.getKey());
					if(row!=null){
						AccessClickListenerImageView img = (AccessClickListenerImageView)row;
						img.setImageResource(R.drawable.vr_tv_tip_icon_pressed);
						((AlarmToggleListener2)img.getClickListener()).updateState(true, alarm.id);
					}
				}else if("alarm_action_delete".equals(action)){
					View row = listLayout.findViewWithTag(alarm.getKey());
					if(row!=null){
						AccessClickListenerImageView img = (AccessClickListenerImageView)row;
						img.setImageResource(R.drawable.vr_tv_tip_icon);
						((AlarmToggleListener2)img.getClickListener()).updateState(false, alarm.id);
					}
				}
			}
		}
	}
	/**
	 * Starts true so the first onEnter shows the pickup hint overlay.
	 */
	private boolean skipRefresh = true;
	@Override
	public void onEnter(){
		// The hint is shown on entry unless hidePickupHint ran since the last entry; either way
		// the flag is reset to true for the next entry.
		if(skipRefresh){
			RelativeLayout pickupLayout = (RelativeLayout) view.findViewById(R.id.vr_tv_pickup_layout);
			pickupLayout.setVisibility(View.VISIBLE);
			showPickupHint();
			checked = true;
			pickupLayout.setOnClickListener(new ProgramHideListener(this));
		}
		skipRefresh = true;
	}
	@Override
	public void onExit(){
		// Unregistering here stops alarm broadcasts from reaching a page that is no longer shown.
		AlarmActionDispatcher.unregister(this);
		super.onExit();
		
	}
}
