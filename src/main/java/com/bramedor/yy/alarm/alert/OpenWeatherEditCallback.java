/*
 * Edit action for the weather host: opens TimeAlarmEditActivity for the presenter's TimeAlarm,
 * with the alarm's extras put on the intent.
 */
package com.bramedor.yy.alarm.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;

class OpenWeatherEditCallback implements AlertAction {
	
    final AlertPresenter presenter;

    OpenWeatherEditCallback(AlertPresenter presenter) {
        this.presenter = presenter;
    }

	// 修改天气闹钟
    @Override
    public void perform() {
		// The alarm edited is the presenter's TimeAlarm, not the Weather the host displays.
		TimeAlarm alarm = presenter.alarm;
    	
    	Context ctx = presenter.host.getContext();
    	
		// The host context is cast to Activity to start the screen, so a non-Activity context
		// makes the cast throw.
		Intent intent = new Intent(ctx.getApplicationContext(),
				TimeAlarmEditActivity.class);
		AlarmScheduler.putAlarmExtras(intent, alarm);// put alarm instance to intent
		((Activity) ctx).startActivity(intent);
    }

}
