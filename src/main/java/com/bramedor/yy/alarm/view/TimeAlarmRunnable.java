/*
 * Pause-time cancel for the time alarm screen: it performs the dismiss action only if the activity
 * is still paused when it runs.
 */
package com.bramedor.yy.alarm.view;

class TimeAlarmRunnable implements Runnable {
    private final TimeAlarmAlertActivity activity;

    TimeAlarmRunnable(TimeAlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ( activity.paused && activity.alertAction != null)
            activity.alertAction.perform();
    }
}
