/*
 * Callable run by AlarmHelper.enableNotify. It makes sure a type-2 alarm exists, then gets or
 * creates the type-3 alarm and deletes it by id, and returns true unless a step throws.
 */
package com.bramedor.yy.alarm.helper;

import android.content.Context;

import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;

import java.util.concurrent.Callable;

final class NotifyTask implements Callable<Boolean> {
	final Context context;
	NotifyTask(Context context) {
		this.context = context;
	}
	public Boolean execute() {
		Boolean result = false;
		try {
			AlarmHelper.addAlarm(context, 2);
			TimeAlarm alarm = AlarmHelper.getOrCreateAlarm(context, 3);
			int remoteRemoveId = alarm.id;
			AlarmScheduler.deleteAlarm(context, remoteRemoveId);
			result = true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return result;
		
		
	}
	
	@Override
	public Boolean call() {
        return execute();
    }
}
