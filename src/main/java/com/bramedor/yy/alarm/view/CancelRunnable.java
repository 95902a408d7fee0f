/*
 * Performs the activity's dismiss action only if the activity is still paused, so an intervening
 * onResume cancels it.
 */
package com.bramedor.yy.alarm.view;

class CancelRunnable implements Runnable {
    private final AlarmBaseActivity activity;

    CancelRunnable(AlarmBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ( activity.paused && activity.alertAction != null){
        	activity.alertAction.perform();
        }
    }
}
