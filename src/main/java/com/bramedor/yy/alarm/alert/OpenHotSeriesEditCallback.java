/*
 * Edit action for the hot-series host: opens TimeAlarmEditActivity for the presenter's TimeAlarm,
 * not the HotSeries, with the alarm's extras on the intent.
 */
package com.bramedor.yy.alarm.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;

class OpenHotSeriesEditCallback implements AlertAction {
	
    final AlertPresenter presenter;

    OpenHotSeriesEditCallback(AlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {
        TimeAlarm alarm = presenter.alarm;
    	
    	Context ctx = presenter.host.getContext();
    	
		// The intent is built with the application context but started through the host context
		// cast to Activity, so that context must be an Activity.
		Intent intent = new Intent(ctx.getApplicationContext(),
				TimeAlarmEditActivity.class);
		AlarmScheduler.putAlarmExtras(intent, alarm);// put alarm instance to intent
		((Activity) ctx).startActivity(intent);    }

}
