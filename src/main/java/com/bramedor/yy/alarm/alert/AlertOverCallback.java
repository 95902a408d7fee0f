/*
 * Completion action for an alert: it stops speech and clears the snooze delay, then deletes or
 * reschedules the alarm, dispatches the outcome and opens alert screens for other due alarms; any
 * exception skips the remaining steps and is only printed.
 */
package com.bramedor.yy.alarm.alert;

import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmScheduler;

class AlertOverCallback implements AlertAction {

	final AlertPresenter presenter;

	AlertOverCallback(AlertPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void perform() {
		try {
			presenter.stopSpeech();
			presenter.resetSnooze();

			// A repeatType of 0 removes the alarm and dispatches a delete action; any other value
			// reschedules it through updateAlarm.
			if (presenter.alarm.repeatType == 0) {
				AlarmScheduler.deleteAlarm(presenter.host.getContext(), presenter.alarm.id);
				AlarmActionDispatcher.dispatch("alarm_action_delete", presenter.alarm);
			} else {
				AlarmScheduler.updateAlarm(presenter.host.getContext(), presenter.alarm);
			}

			AlarmActionDispatcher.dispatch("alarm_action_alert_over", presenter.alarm);
			presenter.launchOverlappingAlarms();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

}
