/*
 * Adds or removes a reminder for a TV program on each click. The constructor builds a label and a
 * TimeAlarm from the program map and the owner page's date, time and channel. Each onClick then
 * inserts or deletes that alarm through AlarmScheduler, flips the added flag with updateState,
 * passes the change to AlarmActionDispatcher and shows a toast. added starts false, so the first
 * click adds the alarm unless updateState(true, id) was called first.
 */
package com.bramedor.yy.novel.ui;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

class AlarmToggleListener2 implements View.OnClickListener {
    TimeAlarm alarm;
    private boolean added;
    final TvProgramListPage owner;
    private String label;

    /**
     * owner must be set before buildAlarm runs, because buildAlarm reads the owner's time, date,
     * channel and context.
     */
    public AlarmToggleListener2(TvProgramListPage tvProgramListPage, HashMap hashMap) {
        this.owner = tvProgramListPage;
        // The "content" value, or a fixed fallback, plus a fixed suffix; it appears only in the
        // toast text.
        this.label = (hashMap.get("content") != null ? hashMap.get("content").toString() : "电视节目") + "开播前的提醒";
        this.alarm = buildAlarm(hashMap);
    }

    /**
     * If any step throws, for example on a time without ":", this returns null and onClick then
     * ignores clicks.
     */
    private TimeAlarm buildAlarm(HashMap hashMap) {
        TimeAlarm timeAlarm = new TimeAlarm();
        try {
            timeAlarm.enabled = true;
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            // owner.time is read as "HH:mm", so "19:30" gives hour 19 and minutes 30.
            instance.set(11, Integer.valueOf(this.owner.time.split(":")[0]).intValue());
            instance.set(12, Integer.valueOf(this.owner.time.split(":")[1]).intValue());
            // owner.date is read as "MM-dd" in the current year, with the month made zero-based
            // for Calendar. "10-05" sets month index 9 and day 5, and the fields below store month
            // 10.
            instance.set(instance.get(1), Integer.valueOf(this.owner.date.split("-")[0]).intValue() - 1, Integer.valueOf(this.owner.date.split("-")[1]).intValue());
            timeAlarm.hour = instance.get(11);
            timeAlarm.minutes = instance.get(12);
            timeAlarm.day = instance.get(5);
            timeAlarm.month = instance.get(2) + 1;
            timeAlarm.year = instance.get(1);
            timeAlarm.repeatType = 0;
            if (hashMap.get("content") != null) {
                timeAlarm.message = hashMap.get("content").toString() + "已经开始播出";
                // The channel prefix is added only when a content name exists.
                if (!StringUtils.isBlank(this.owner.channel)) {
                    timeAlarm.message = this.owner.channel + " : " + timeAlarm.message;
                }
            } else {
                timeAlarm.message = "电视节目已经开始播出";
            }
            timeAlarm.vibrate = true;
            timeAlarm.type = 1;
            // With no default ringtone, the alert title and URI stay unset.
            Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this.owner.context, RingtoneManager.TYPE_RINGTONE);
            if (actualDefaultRingtoneUri != null) {
                timeAlarm.alertTitle = "系统默认提示声音";
                timeAlarm.alertUri = actualDefaultRingtoneUri;
            }
            return timeAlarm;
        } catch (Exception e) {
            Logger.debug("电视节目VR", "设置提醒失败！");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps added and the alarm id in step, so the next click knows whether to delete and which id
     * to delete.
     */
    public void updateState(boolean z, int i) {
        this.added = z;
        this.alarm.id = i;
    }

    @Override
    public void onClick(View view) {
        if (this.alarm != null) {
            Toast makeText;
            if (this.added) {
                makeText = Toast.makeText(this.owner.context, "为您取消了" + this.label, Toast.LENGTH_SHORT);
                // Deletes by the stored id. The insert branch reads alarm.id only after
                // insertAlarm has returned.
                AlarmScheduler.deleteAlarm(this.owner.context, this.alarm.id);
                updateState(false, this.alarm.id);
                AlarmActionDispatcher.dispatch("alarm_action_delete", this.alarm);
            } else {
                makeText = Toast.makeText(this.owner.context, "为您设置了" + this.label, Toast.LENGTH_SHORT);
                AlarmScheduler.insertAlarm(this.owner.context, this.alarm);
                updateState(true, this.alarm.id);
                AlarmActionDispatcher.dispatch("alarm_action_add", this.alarm);
            }
            makeText.show();
        }
    }
}
