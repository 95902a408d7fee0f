/*
 * Primary action given to time-alarm hosts.
 */
package com.bramedor.yy.alarm.alert;

import com.bramedor.timealarm.alarm.AlarmScheduler;

/**
 * Configures the alarm to snooze.
 */
class SnoozeCallback implements AlertAction {
    final AlertPresenter presenter;

    SnoozeCallback(AlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {
    	
    	// alertDelay grows by 600000 before updateAlarm saves it, and launchOverlappingAlarms then
    	// sees the nonzero delay and shifts its window start back.
    	presenter.snooze();
    	
        AlarmScheduler.updateAlarm(
                presenter.host.getContext(), presenter.alarm);

        presenter.launchOverlappingAlarms();
    }

}
