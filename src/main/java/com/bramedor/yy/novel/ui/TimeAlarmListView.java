/*
 * Shows a list of alarms as one item in MainActivity, with a row per alarm and a link to the full
 * alarm screen. bind draws the list once and then registers with AlarmActionDispatcher; its events
 * add, replace or remove entries, and the rows are rebuilt from scratch after each change. The
 * item removes itself when the list empties or all alarms are deleted.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmChangeListener;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmViewActivity;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 显示TimeAlarmList在VR上
 */
public class TimeAlarmListView extends BaseItem implements View.OnClickListener, AlarmChangeListener {

	public static int layoutRes = R.layout.timealarm_view_vr;
	public static int animRes = R.anim.alarm_item_showin;

	MainActivity host;
	/**
	 * The caller's list itself, held untyped and read as TimeAlarm; every change made here is made
	 * to that list.
	 */
	ArrayList alarms;
	boolean sortedFlag;
    
    private LinearLayout listLayout;

	public TimeAlarmListView(MainActivity activity, Map map,
			ArrayList alarmList, boolean flag) {
		super(activity, map);
		this.type = layoutRes;
		this.host = activity;
		this.alarms = alarmList;
		this.sortedFlag = flag;
	}

	/**
	 * Each call drops all rows and inflates new ones, so the row positions given to the click
	 * listeners match the current order.
	 */
	private void refreshList() {
        listLayout.removeAllViews();
        int nComp = 0;
        for (TimeAlarm alarm : (ArrayList<TimeAlarm>) alarms) {
            View template = LayoutInflater.from(context).
                    inflate(R.layout.timealarm_view_vr_item, listLayout, false);

            TextView messageText = (TextView) template.findViewById(R.id.alarm_message_text);
            TextView timeText = (TextView) template.findViewById(R.id.alarm_time_text);
            TextView dateText = (TextView) template.findViewById(R.id.alarm_date_text);

            messageText.setText(alarm.message);
            timeText.setText(String.format("%02d:%02d", alarm.hour, alarm.minutes));
            if (alarm.repeatType == 0) {
                dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                dateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_repeat_icon, 0, 0, 0);
            }
            dateText.setText(alarm.getRepeatLabel());
            
			// The first row gets its own background and zero padding.
			if (nComp == 0) {
				template.setBackgroundResource(R.drawable.question_structure_question_up_style);
				template.setPadding(0, 0, 0, 0);
			}
				
			template.setOnClickListener(new AlarmEditClickListener(this, nComp));

            listLayout.addView(template);
            nComp++;
        }
        listLayout.invalidate();
	}

    @Override
    public void onAlarmChanged(String action, TimeAlarm currentAlarm) {
        if ("alarm_action_delete_all".equals(action)) {
            // 删除所有的闹钟
            host.removeItemAt(index);
            AlarmActionDispatcher.unregister(this);
            return;
        }
        // Only upcoming added alarms join the list, which is re-sorted by time after each add.
        if ("alarm_action_add".equals(action) && AlarmScheduler.isUpcoming(currentAlarm)) {
            alarms.add(currentAlarm);
            Collections.sort(alarms, TimeAlarm.TIME_COMPARATOR);
            
            refreshList();
         } else {
            int listIndex = -1;
            // There is no break, so if ids repeat, the last match is used.
            for (int i = 0; i < alarms.size(); i++) {
                if (((TimeAlarm)alarms.get(i)).id == currentAlarm.id) {
                    listIndex = i;
                }
            }
            if (listIndex >= 0) {
                if ("alarm_action_delete".equals(action)) {
                	// Drops the entry at that position; an emptied list removes the whole item and
                	// returns before redrawing.
                	alarms.set(listIndex, null);
                	alarms.remove(null);
                    if (alarms.size() == 0) {
                        host.removeItemAt(index);
                        AlarmActionDispatcher.unregister(this);
                        return;
                    }
                } else if ("alarm_action_edit".equals(action)) {
                	// An edit replaces the entry in place without re-sorting, so a changed time
                	// keeps its old position.
                	alarms.set(listIndex, currentAlarm);
                }
                
                // Also reached by an add that is not upcoming when its id is already listed; that
                // case only redraws.
                refreshList();
            }
        }
    }
    
    @Override
    public void onExit() {
        AlarmActionDispatcher.unregister(this);
        super.onExit();
    }
    
    @Override
    public void bind() {
    	// listLayout must be set before the first refreshList, and registration follows the first
    	// draw.
    	listLayout = (LinearLayout) view.findViewById(R.id.alert_list_ll);
        view.findViewById(R.id.open_alarm_view_rl).setOnClickListener(this);
        
        refreshList();
        AlarmActionDispatcher.register(this, "alarm_action_add", 
        		"alarm_action_delete", "alarm_action_edit", 
        		"alarm_action_delete_all");
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_alarm_view_rl:
			// Releases MainActivity's resources, then opens the full alarm screen.
			host.releaseResources();
	        Intent vrIntent = new Intent(host, TimeAlarmViewActivity.class);
	        host.startActivity(vrIntent);
			break;
		default:
			break;
		}
	}

}
