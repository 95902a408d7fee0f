/*
 * Handles the asynchronous result for an alarm. Only a HotSeries result starts the alert sound
 * service and opens the alert screen; null or any other result does nothing, so no sound plays.
 * The service intent and the screen intent each get the alarm's extras through
 * AlarmScheduler.putAlarmExtras.
 */
package com.bramedor.timealarm.alarm;

import android.content.Context;
import android.content.Intent;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.helper.ResultCallback;
import com.bramedor.yy.alarm.model.HotSeries;
import com.bramedor.yy.alarm.view.HotSeriesAlarmAlertActivity;

class HotSeriesAlarmCallback implements ResultCallback {
	
	final Context context;
	final TimeAlarm alarm;
	final TimeAlarmReceiver receiver;
	
	HotSeriesAlarmCallback(TimeAlarmReceiver receiver, Context context,TimeAlarm alarm){
		this.receiver = receiver;
		this.context = context;
		this.alarm = alarm;
	}

	@Override
	public void onResult(Object result) {
		if(result != null && result instanceof HotSeries) {
			
			AlarmHelper.temporarilyRaiseVolume(context);
            Intent serviceIntent = new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(context, AlertPlayer.class);
            AlarmScheduler.putAlarmExtras(serviceIntent, alarm);
            context.startService(serviceIntent);
			
			Intent infoIntent = new Intent(context, HotSeriesAlarmAlertActivity.class);
			// NEW_TASK is required when the context starting the activity is not an Activity.
			infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			AlarmScheduler.putAlarmExtras(infoIntent, alarm);
			
			infoIntent.putExtra("hotseries", (HotSeries)result);
            // The tag is the current time in milliseconds as a decimal string.
            infoIntent.putExtra("tag", Long.toString(System.currentTimeMillis()));
			context.startActivity(infoIntent);
		}
		
	}

}
