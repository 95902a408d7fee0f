/*
 * Opens the alarm editor for one row of a TimeAlarmListView. A click reads the alarm at the stored
 * position, puts it into the intent and starts the editor for a result with request code 201.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.View;

import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;

class AlarmEditClickListener implements View.OnClickListener {
    private int position;//记录位置标志
    final TimeAlarmListView adapter;
    
    AlarmEditClickListener(TimeAlarmListView PAdapter, int pos) {
        adapter = PAdapter;
        position = pos;
    }
    public void onClick(View pView)
    {
        TimeAlarm lTimeAlarm =(TimeAlarm) adapter.alarms.get(position);//获取TimeAlarm对象
        Intent lIntent = new Intent(adapter.host,TimeAlarmEditActivity.class);//新建编辑activity
        AlarmScheduler.putAlarmExtras(lIntent, lTimeAlarm);//向编辑activity传递TimeAlarm对象
        // The list's sortedFlag travels under the isEdit key.
        lIntent.putExtra("isEdit", adapter.sortedFlag);
        adapter.host.startActivityForResult(lIntent, 201);//启动编辑activity
    }
}
