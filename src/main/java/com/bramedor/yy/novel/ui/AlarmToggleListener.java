/*
 * Toggles one prepared one-time alarm when its icon is tapped. If the alarm is marked set, the tap
 * deletes it by id through AlarmScheduler; otherwise the tap inserts it. Either way, the listener
 * then updates its own flag, broadcasts the matching action through AlarmActionDispatcher and
 * shows a toast naming the title. setAlarm must run before setState or onClick, because both read
 * alarm.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Toast;

import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.stats.LogUploader;

class AlarmToggleListener implements View.OnClickListener{
	final TvScheduleDayPage owner;
	/**
	 * Whether the alarm is currently scheduled; it starts false and decides which branch onClick
	 * takes.
	 */
	private boolean enabled;
	private TimeAlarm alarm;
	private String title;
	public AlarmToggleListener(TvScheduleDayPage tvScheduleDayPage, String title) {
		owner = tvScheduleDayPage;
		enabled = false;
		this.title = title;
	}
	public void setAlarm(TimeAlarm alarm){
		this.alarm = alarm;
	};
	/**
	 * Called by the owning page when a stored alarm with the same key is found, so the id written
	 * here is the one deleteAlarm later uses.
	 */
	public void setState(boolean enabled, int id){
		this.enabled = enabled;
		alarm.id = id;
	}
	@Override
	public void onClick(View view) {
		LogUploader.recordClick(owner.context, "vr_program_layout", "vr_program_alarm_button", -1, null);
		Toast toast;
		if(enabled){
			toast = Toast.makeText(owner.context , "为您取消了"+title, Toast.LENGTH_SHORT);
			AlarmScheduler.deleteAlarm(owner.context, alarm.id);
			setState(false, alarm.id);
			// The dispatch comes after the local state change, so when the pages' onAlarmChanged
			// handlers reach this listener again, its state is already consistent.
			AlarmActionDispatcher.dispatch("alarm_action_delete", alarm);
		}else{
			toast = Toast.makeText(owner.context , "为您设置了"+title, Toast.LENGTH_SHORT);
			AlarmScheduler.insertAlarm(owner.context, alarm);
			setState(true, alarm.id);
			AlarmActionDispatcher.dispatch("alarm_action_add", alarm);
		}
		toast.show();
	}
}
