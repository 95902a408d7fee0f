/*
 * Five-minute timeout task: unless the user already dismissed the alert, it performs the dismiss
 * action and finishes the activity. With no action set, it does nothing.
 */
package com.bramedor.yy.alarm.view;

class FinishRunnable implements Runnable {
    private final AlarmBaseActivity activity;

    FinishRunnable(AlarmBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.dismissedByUser && activity.alertAction != null) {
            activity.alertAction.perform();
            activity.finish();
        }
    }
}
