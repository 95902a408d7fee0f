/*
 * Handles an asynchronous weather result for an alarm. A Weather object starts the alert sound
 * service and then opens the weather alert screen, both carrying the alarm's extras; null or any
 * other type does nothing, so no sound plays.
 */
package com.bramedor.timealarm.alarm;

import android.content.Context;
import android.content.Intent;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.helper.ResultCallback;
import com.bramedor.yy.alarm.model.Weather;
import com.bramedor.yy.alarm.view.WeatherAlarmAlertActivity;

class WeatherAlarmCallback implements ResultCallback {
	
	final Context context;
	final TimeAlarm alarm;
	final TimeAlarmReceiver receiver;
	
	WeatherAlarmCallback(TimeAlarmReceiver receiver, Context context,TimeAlarm alarm){
		this.receiver = receiver;
		this.context = context;
		this.alarm = alarm;
	}

	@Override
	public void onResult(Object result) {
		if(result != null && result instanceof Weather) {
			
			// Volume is raised before the sound service starts.
			AlarmHelper.temporarilyRaiseVolume(context);
            Intent serviceIntent = new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(context, AlertPlayer.class);
            AlarmScheduler.putAlarmExtras(serviceIntent, alarm);
            context.startService(serviceIntent);
			Intent infoIntent = new Intent(context, WeatherAlarmAlertActivity.class);
			infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			AlarmScheduler.putAlarmExtras(infoIntent, alarm);
			
			infoIntent.putExtra("weather", (Weather)result);
            // The tag is the current time in milliseconds as a decimal string, set fresh on each
            // alert.
            infoIntent.putExtra("tag", Long.toString(System.currentTimeMillis()));
			context.startActivity(infoIntent);
		}
		
	}

}
